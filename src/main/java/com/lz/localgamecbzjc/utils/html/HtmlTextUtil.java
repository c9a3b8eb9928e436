/*
 * Turns a display string into styled text: a [URL]{json}[/URL] marker becomes a colored, clickable
 * span without underline, and any other string is parsed as HTML. The JSON supplies the shown
 * text, the target url and an optional color, and a click on the span opens the url with an
 * ACTION_VIEW intent.
 */
package com.lz.localgamecbzjc.utils.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.net.URLDecoder;

import org.json.JSONObject;

public class HtmlTextUtil {
    /**
     * Html.fromHtml(String html): 从一段html格式的源码中解析字符并显示。
     * 属性列举：a, b, big, blockquote, br, cite, dfn, div, em, font, i, p, small, strong, sub, sup, tt, u,
     * etc.
     * <p/>
     * 例：
     * <u><i>hello</i></u><b>world<b/>, this is a test!!!
     * <font color="red">hello</font><b>world<b/>
     * <font color="#00ff00">hello</font><b>world<b/>
     * TextView.setText("Html.fromHtml(String html)"),传递一个html的源码format的String，即可以按照网页中的格式显示一个内容不同格式不同的TextView
     */

    /*H5显示超链接*/
    public static SpannableString getClickableSpan(Context context, String content) {
        // Returns null for empty content or a null context, and also when anything below throws,
        // such as malformed JSON or an unparseable color.
        if (TextUtils.isEmpty(content) || context == null) {
            return null;
        }
        try {
            // Only the first marker pair is handled, and the link branch does not run HTML parsing
            // on the rest of the text.
            if (content.contains("[URL]") && content.contains("[/URL]")) {
                int urltag1 = content.indexOf("[URL]");//标签
                int urltag2 = content.indexOf("[/URL]");
                // 5 skips the length of [URL], and 6 below skips [/URL]. Example: Go
                // [URL]{"text":"here"}[/URL] now becomes Go here now, with the span from 3 to 7.
                String substringjson = content.substring(urltag1 + 5, urltag2);//json
                JSONObject jsonObject = new JSONObject(substringjson);
                String strurltext = jsonObject.has("text") ? jsonObject.getString("text") : "";//显示字符
                String strurl = jsonObject.has("url") ? jsonObject.getString("url") : "";//点击url
                // Blue is used when the JSON has no color key; a given color is URL-decoded before
                // Color.parseColor.
                String strcolor = "#0000ff";//颜色
                if (jsonObject.has("color")) {
                    strcolor = jsonObject.getString("color");
                }
                String con = content.substring(0, urltag1) + strurltext + content.substring(urltag2 + 6);
                int indexof = con.indexOf(strurltext);
                int endIndex = indexof + strurltext.length();//点击长度结束
                if (indexof != -1) {
                    SpannableString spannableString = new SpannableString(con);
                    spannableString.setSpan(new Clickable(context, strurl), indexof, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//可以点击下划线
                    if (!TextUtils.isEmpty(strcolor)) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(URLDecoder.decode(strcolor))), indexof, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    spannableString.setSpan(new NoUnderlineSpan(), indexof, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//没有下划线
                    return spannableString;
                } else {
                    // Reached when the shown text cannot be found in the rebuilt string.
                    return new SpannableString(Html.fromHtml(content));
                }
            } else {
                return new SpannableString(Html.fromHtml(content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*去掉下划线*/
    public static class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // ClickableSpan turns underline on in its own updateDrawState; this span turns it off
            // so only the color marks the link.
            ds.setUnderlineText(false); //去掉下划线
        }
    }

    /**
     * Holds the url from the JSON; onClick URL-decodes it, starts a view intent from the stored
     * context, and prints any failure instead of throwing.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private Context context;
        private String url;

        public Clickable(Context context, String url) {
            super();
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(URLDecoder.decode(url)));
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
