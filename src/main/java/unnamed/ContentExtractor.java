/*
 * Returns the text that follows a start marker, cut at an end marker or at the last occurrence of
 * a further marker. Returns null when the start marker is missing.
 */
package unnamed;

public class ContentExtractor {
    public static String extractBetweenMarkers(final String input) {
        final int startIndex = input.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (startIndex == -1) {
            return null;
        }

        final int endIndex = input.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (endIndex == -1) {
            return input.substring(startIndex + 6);
        }

        final int contentStart = startIndex + 6;
        // Content begins six characters past the start index. An end marker at or before that
        // point is ignored, and the search falls back to lastIndexOf.
        if (contentStart < endIndex) {
            return input.substring(contentStart, endIndex);
        }

        final int nextStartIndex = input.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (nextStartIndex == -1 || contentStart >= nextStartIndex) {
            return input.substring(contentStart);
        }

        return input.substring(contentStart, nextStartIndex);
    }
}
