/*
 * Loads the finished image file scaled to fit its view. The share button offers the image to other
 * apps through a chooser. The file is exposed as a content URI from the app's FileProvider with a
 * read grant, not as a file path.
 */
package com.telrania.villagephotoframes.editorcamera.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.telrania.villagephotoframes.editorcamera.R;

import java.io.File;

/**
 * Shows the image at the IMAGE_PATH extra and shares it. It tells the image was saved unless
 * SAVE_MODE is false (an image reopened from My Images).
 */
public class FinalActivity extends AppCompatActivity {

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The orientation is applied only when the extra is present, and before setContentView;
        // otherwise the screen keeps its own orientation.
        if (intent.hasExtra("android.intent.extra.IMAGE_ORIENTATION"))
            setRequestedOrientation(intent.getIntExtra("android.intent.extra.IMAGE_ORIENTATION", 0));
        setContentView(R.layout.activity_final);

        imagePath = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
        Picasso.get().load(new File(imagePath)).fit().centerInside().into((ImageView) findViewById(R.id.image_final));

        if (intent.getBooleanExtra("android.intent.extra.SAVE_MODE", true))
            Toast.makeText(this, "Image saved in Pictures/" + getString(R.string.app_name), Toast.LENGTH_LONG).show();

        findViewById(R.id.ll_final_share).setOnClickListener(v -> shareImage());
    }

    private void shareImage() {
        // The authority is the package name plus .provider, which must match the provider the app
        // declares.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imagePath));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the URI without storage access of its own.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share image via"));
    }
}
