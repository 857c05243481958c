/*
 * Shows a consent dialog built from layout resources looked up by name. Refusing only shows a
 * reminder toast and keeps the dialog open. Agreeing dismisses the dialog and then calls the
 * confirm listener, the only user path out of it. The policy title inside the description becomes
 * a link that opens the given URL in WebActivity.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtevo.sdk.app.activity.WebActivity;

public class PrivacyDialog extends Dialog {
    private String privacyUrl;
    private View.OnClickListener confirmListener;

    /**
     * Used only by the public constructor, which supplies the dialog style resolved by name.
     */
    private PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyDialog(Context context, String privacyUrl, View.OnClickListener confirmListener) {
        this(context, ResourceUtils.getStyleId("FireflySDK_Dialog"));
        this.confirmListener = confirmListener;
        this.privacyUrl = privacyUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("firefly_dialog_privacy"));
        // With cancel disabled, the back key and outside touches cannot close the dialog, so the
        // user must choose a button.
        setCancelable(false);

        findViewById(ResourceUtils.getId("firefly_tv_privacy_refuse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "需要同意协议才能继续游戏", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(ResourceUtils.getId("firefly_tv_privacy_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying the listener; confirmListener must be non-null or the
                // tap throws.
                dismiss();
                confirmListener.onClick(v);
            }
        });

        TextView textView = findViewById(ResourceUtils.getId("firefly_tv_privacy_describe"));
        SpannableString ss = LinkSpans.createLinkSpannable("#FF0000", "请您在使用游戏前,务必仔细阅读、充分理解《服务及隐私政策协议》，当您点击同意按钮时，代表您已理解并同意签署协议。如您拒绝,将无法进入游戏。"
                , "《服务及隐私政策协议》", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty URL or the strings "1" and "null" all count as missing and only
                        // produce an error toast instead of opening the page.
                        if (TextUtils.isEmpty(privacyUrl) || privacyUrl.equals("1") || privacyUrl.equals("null")) {
                            Toast.makeText(getContext(), "隐私协议链接错误：" + privacyUrl, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        // The URL travels to WebActivity under the WEB_URL extra.
                        intent.putExtra("WEB_URL", privacyUrl);
                        getContext().startActivity(intent);
                    }
                });
        textView.setHighlightColor(Color.parseColor("#FFFFFF"));
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss);
    }
}
