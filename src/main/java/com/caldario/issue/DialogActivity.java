/*
 * Shows the consent text with two tappable links and agree and disagree buttons, unless the stored
 * flag says the user has already agreed. Agreeing stores true and opens SplashActivity, while
 * disagreeing stores false and ends the process. The window is marked secure when paused and
 * unmarked on resume, and permission results are passed on to ActManager.
 */
package com.caldario.issue;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldario.and.ActManager;
import com.caldario.u3d.CaldaRioPlayerActivity;

/**
 * Consent gate shown before the game starts. Agreement is stored as "isAgree" in the private
 * preferences file of the same name. Once true, later launches go straight to
 * CaldaRioPlayerActivity.
 */
public class DialogActivity extends Activity {
    private TextView content_tv, agree_btn, disagree_btn;
    private SharedPreferences sSetting;
    private SharedPreferences.Editor editor;
    private int REQUEST_CODE_CONTACT = 101;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and each view id are resolved by name at runtime, so
        // "activity_manifest_dialog", "content_tv", "agree_btn" and "disagree_btn" must exist
        // under these names in this package's resources.
        setContentView(getResources().getIdentifier("activity_manifest_dialog", "layout", getPackageName()));

        // FLAG_SECURE keeps the window out of screenshots and the recents preview. onResume clears
        // it and onPause sets it again, so it only holds while the activity is not in the
        // foreground.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // These flags let the content draw behind the status and navigation bars. On API 28 and
        // above, the short-edges cutout mode also lets it extend into a display cutout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // 标识 isAgree 是否接受条款过的值存在 isAgree.xml 中
        // 检查是否接受过条款，没接受过就接受条款
        // 首次启动 sSetting 肯定是空的，isAgree 是空的，所以 isAgree 是 false，点接受条款，editor 给 sSetting 设了 isAgree 是 true；所以下次进来的时候 isAgree 就会读出来是 true
        sSetting = getSharedPreferences("isAgree", MODE_PRIVATE);
        boolean isAgree = sSetting.getBoolean("isAgree", false);
        // With prior consent, the player activity starts with no transition animation and this
        // activity finishes at once, so Back does not return to the consent screen.
        if (isAgree) {
            Intent intentPlayer = new Intent(DialogActivity.this, CaldaRioPlayerActivity.class);
            this.startActivity(intentPlayer);
            this.overridePendingTransition(0, 0);
            this.finish();
        } else {
            content_tv = findViewById(getResources().getIdentifier("content_tv","id",getPackageName()));
            agree_btn = findViewById(getResources().getIdentifier("agree_btn","id",getPackageName()));
            disagree_btn = findViewById(getResources().getIdentifier("disagree_btn","id",getPackageName()));

            SpannableStringBuilder builder = new SpannableStringBuilder("在您使用我们的服务前，请您务必审慎阅读、充分理解《用户协议》和《隐私政策》各条款，同时，您应当特别注意前述协议中免除或者减轻责任的条款、对您权利进行限制的条款、争议解决和司法管辖的条款。如您已经详细阅读并接受前述协议，请点击“同意”开始使用我们的服务。如您拒绝，将无法进入游戏。");
            // Each span opens its page through ACTION_VIEW in whatever app handles the link, and
            // draws its text blue and underlined.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Log.d("Union", "click");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://legal.example/agreement/"));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            };
            // 《用户协议》设为可点击链接
            builder.setSpan(clickableSpan1, 24, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Log.d("Union", "click");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://legal.example/privacy/"));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            };
            // Offsets count characters of the text above, end exclusive: 24 to 30 is 《用户协议》
            // including its brackets, and 31 to 37 is 《隐私政策》, skipping the 和 at 30. Any edit to
            // the text means recounting both ranges.
            builder.setSpan(clickableSpan2, 31, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content_tv.setText(builder);
            // LinkMovementMethod makes the ClickableSpans respond to taps; without it the text
            // only looks like links.
            content_tv.setMovementMethod(LinkMovementMethod.getInstance());
            // 同意了之后记录，进入SplashActivity.
            agree_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the next launch's getBoolean reads true.
                    editor = getSharedPreferences("isAgree", MODE_PRIVATE).edit();
                    editor.putBoolean("isAgree", true);
                    editor.apply();
                    // A first-time agreement goes to SplashActivity, while returning users skip it
                    // and go to CaldaRioPlayerActivity.
                    Intent intentSplash = new Intent(DialogActivity.this, SplashActivity.class);
                    startActivity(intentSplash);
                    finish();
                }
            });

            // 不同意直接退出
            disagree_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores false explicitly, finishes, then kills the process and calls
                    // System.exit, so the app stops running after a refusal.
                    editor = getSharedPreferences("isAgree", MODE_PRIVATE).edit();
                    editor.putBoolean("isAgree", false);
                    editor.apply();
                    finish();
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here allows screen capture while the dialog is in front; onPause
        // restores it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to ActManager after the framework's own handling.
        ActManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
