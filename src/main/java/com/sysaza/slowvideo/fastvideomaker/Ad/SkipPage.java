package com.sysaza.slowvideo.fastvideomaker.Ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysaza.slowvideo.fastvideomaker.MainActivity;
import com.sysaza.slowvideo.fastvideomaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown after the splash; its button leads on to MainActivity and finishes this page.
 */
public class SkipPage extends Activity {
    /**
     * The promoted apps. The maker's ad service would fill this list; that service is not part of
     * this build, so it stays empty and the exit dialog shows no card.
     */
    public static List<AppPage> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip_page);
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SkipPage.this, MainActivity.class));
                finish();
            }
        });
    }
}
