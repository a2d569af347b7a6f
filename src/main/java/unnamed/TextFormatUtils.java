/*
 * Text helpers for Android views: they build spanned strings with sizes, colours and
 * strike-through, wrap a TextView's text by measured character widths, and turn numbers into short
 * display strings. Each method is static and works on its own. setWrappedText runs its input
 * through cleanText, and the decimal formatters pass their rounded value to trimTrailingZero.
 */
package unnamed;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class TextFormatUtils {
    /**
     * 给文本设置绝绝对字号
     *
     * @param src      源文本
     * @param absolute 目标字号(实际尺寸，不需要转换单位，即绝对字号大小)
     * @return 处理后的SpannableStringBuilder文本
     */
    public static SpannableStringBuilder applyAbsoluteSize(CharSequence src, int absolute) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(SpannableString.valueOf(src));
        // Strings of 0 or 1 characters are returned without a span.
        if (ssb.length() > 1) {
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(absolute);
            ssb.setSpan(absoluteSizeSpan, 0, src.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * 连接文本，并分别设置文本大小
     *
     * @param t1        第一段文本
     * @param fontSize1 第一段文本字号
     * @param t2        第二段文本
     * @param fontSize2 第二段文本字号
     * @return 连接处理后的字符串
     */
    public static SpannableStringBuilder joinWithSizes(CharSequence t1, int fontSize1, CharSequence t2, int fontSize2) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(SpannableString.valueOf(t1));
        ssb.append(SpannableString.valueOf(t2));
        if (ssb.length() > 1) {
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(fontSize1);
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(fontSize2);
            // Example: t1 "12" and t2 "ab" get fontSize1 on 0–2 and fontSize2 on 2–4.
            ssb.setSpan(absoluteSizeSpan1, 0, t1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(absoluteSizeSpan2, t1.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * 判断输入的字符串是否完全匹配预设的正则
     *
     * @param number 输入的字符
     * @return true：匹配 false：不匹配
     */
    public static boolean isMatch(String number) {
        // The pattern is compiled on every call, and matches() needs the whole string to fit it,
        // not only a part.
        String regex = StringDecoder.decode(new byte[]{}, new byte[]{});
        return Pattern.compile(regex).matcher(number).matches();

    }

    /**
     * 按TextView的可用宽度手动换行后设置文本
     */
    public static void setWrappedText(TextView view, String text) {
        setWrappedText(view, text, 0);
    }

    /**
     * @param availableWidth 可用宽度，为0时先测量TextView得到
     */
    public static void setWrappedText(TextView view, String text, int availableWidth) {
        // Only the wrapping branch uses the cleaned text; the measuring step and the zero-width
        // fallback set the original text.
        String repText = cleanText(text);
        Paint paint = view.getPaint();
        // A width of 0 means: set the text, measure the view with no limit, then take its width
        // less the left and right padding.
        if (availableWidth == 0) {
            view.setText(text);

            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            view.measure(spec, spec);
            availableWidth = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
        }

        if (availableWidth <= 0) {
            view.setText(text);
        } else {

            StringBuilder builder = new StringBuilder();
            String textSrc = repText.replaceAll("\r", "");
            String[] stringArray = textSrc.split("\n");
            float textWidth;

            // Each source line ends up followed by a newline; the last one is removed below unless
            // the cleaned text itself ends with one.
            for (String line : stringArray) {
                textWidth = paint.measureText(line);
                if (textWidth <= availableWidth) {
                    builder.append(line);
                } else {
                    textWidth = 0;
                    int end = line.length(), index = 0;
                    while (index != end) {
                        char c = line.charAt(index);
                        float charWidth = paint.measureText(String.valueOf(c));
                        textWidth += charWidth;
                        // A character is placed if the row still fits or if it is the first on the
                        // row, so a glyph wider than the view still moves the loop on. Example:
                        // width 100, 40 per char, "abcd": a gives 40, b 80, c 120 breaks the row,
                        // c is retried on a new row at 40, d reaches 80, giving "ab\ncd".
                        if (textWidth <= availableWidth || textWidth == charWidth) {
                            builder.append(c);
                        } else {
                            builder.append("\n");
                            textWidth = 0;
                            // Stepping back here, together with the index++ below, makes the loop
                            // measure the same character again on the new row.
                            index--;
                        }
                        index++;
                    }

                }

                builder.append("\n");

            }
            if (!repText.endsWith("\n")) {
                builder.deleteCharAt(builder.length() - 1);
            }

            view.setText(builder.toString());
        }
    }

    public static CharSequence formatDecimal2(double value) {
        // new BigDecimal(double) rounds the exact binary value half up to 2 places; for example
        // 3.14159 becomes 3.14 before the trailing-zero trim.
        return trimTrailingZero(new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    public static CharSequence formatMoney(double value) {
        // Negative, zero and NaN inputs all become 0, since value > 0 is false for each of them.
        return trimTrailingZero(new BigDecimal(value > 0 ? value : 0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    public static String trimTrailingZero(double s) {
        String ss = String.valueOf(s);
        // On a match the value is cast to int, which drops the fraction and clamps values beyond
        // the int range.
        if (ss.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return String.valueOf((int) s);
        } else {
            return ss;
        }
    }

    public static String formatWan(String number) {
        try {
            // Non-numeric, null or out-of-int-range input throws NumberFormatException here and
            // yields an empty string.
            int num = Integer.parseInt(number);
            if (num >= 10000) {
                // Example: "25000" passes 2.5 to the decoded format; below 10000 the input string
                // is returned as given.
                return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), num / 10000d);
            } else {
                return number;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static CharSequence strikeThroughPrice(CharSequence str1, CharSequence str2) {
        CharSequence result = "" + str1 + str2;
        if (result.length() > 1) {
            SpannableString ss = new SpannableString(result);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // Only the part from str2 is struck through; text shorter than 2 characters in total
            // stays plain.
            ss.setSpan(strikethroughSpan, str1.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } else {
            return result;
        }
    }

    public static SpannableStringBuilder colorSplit(CharSequence text, int splitIndex, int startColor, int endColor) {
        SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(text);
        if (text.length() > 1) {
            ForegroundColorSpan span1 = new ForegroundColorSpan(startColor);
            ForegroundColorSpan span2 = new ForegroundColorSpan(endColor);
            // splitIndex must lie between 0 and text.length(), otherwise setSpan throws.
            ssb.setSpan(span1, 0, splitIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(span2, splitIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public static String formatCount(String number) {
        try {
            int num = Integer.parseInt(number);
            // Checked from the largest unit down: 2500000 passes 2.5 to the million format, and
            // 35000 passes 3.5 to the ten-thousand format.
            if (num >= 1000_000) {
                return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), num / 1_000_000d);
            } else if (num >= 10000) {
                return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), num / 10000d);
            } else {
                return number;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String cleanText(String text) {
        // The four replacements run in order, each on the previous result, so later patterns see
        // text already changed. Whatever then matches the final pattern is removed and the ends
        // are trimmed. A null text throws NullPointerException.
        String newStr = text.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        newStr = newStr.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        newStr = newStr.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        newStr = newStr.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return pattern.matcher(newStr).replaceAll("").trim();
    }
}
