/*
 * Formats TextView text: highlightMatches splices decoded HTML markup around regex matches and
 * renders the result with Html.fromHtml, and applyGradient paints the text with a vertical color
 * gradient.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Html;
import android.widget.TextView;

public class HtmlTextHelper {

    /**
     * Public and non-final, so any caller can change the markup inserted by later highlightMatches
     * calls.
     */
    public static String replacementPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});

    // Wraps every match of the regex in the decoded HTML markup before rendering it
    public static void highlightMatches(String query, String source, TextView textView) {
        String color = StringDecoder.decode(new byte[]{}, new byte[]{});
        String colorEnd = StringDecoder.decode(new byte[]{}, new byte[]{});
        String replacement = color + replacementPrefix + colorEnd + query + StringDecoder.decode(new byte[]{}, new byte[]{});
        // query serves both as the regex and as the inserted text; for example, query "cat" turns
        // each "cat" into the markup wrapped around "cat".
        String replaced = source.replaceAll(query, replacement);
        textView.setText(Html.fromHtml(replaced));
    }

    public static void applyGradient(TextView textView, String startColor, String endColor) {
        // The gradient runs from y=0 to the text size, for example 48 px; with CLAMP, any text
        // drawn below that point stays endColor.
        Shader shader = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(),
                Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }
}
