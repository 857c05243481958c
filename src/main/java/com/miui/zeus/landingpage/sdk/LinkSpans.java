/*
 * Builds styled text in which every match of a pattern becomes a clickable, underlined span in a
 * given colour, and all spans forward taps to one shared listener.
 */
package com.miui.zeus.landingpage.sdk;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkSpans {
    public static SpannableString createLinkSpannable(final String textColor,
                                                      String text, String hyperlinkText, final View.OnClickListener listener) {
        // hyperlinkText is compiled as a regular expression, so brackets, dots and similar
        // characters in it act as pattern syntax rather than literal text.
        Pattern pattern = Pattern.compile(hyperlinkText);
        Matcher matcher = pattern.matcher(text);
        // 文本中存在多个相同超链接，都将可点击
        SpannableString ss = new SpannableString(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // The colour string is parsed on each draw and must be a form Color.parseColor
                    // accepts, such as #FF0000.
                    ds.setColor(Color.parseColor(textColor));
                    ds.setUnderlineText(true);//下划线
                }

                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }
            };
            // Exclusive at both ends, so text inserted at a link's edges does not become
            // clickable.
            ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
