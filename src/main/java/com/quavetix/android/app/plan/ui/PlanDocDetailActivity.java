/*
 * Shows one saved document entry, passed in the intent as a serialized PlanDocument under
 * "DOC_ITEM": its text, an optional image from a file path, and a formatted date. A full-screen
 * overlay layout is added on top of the window's decor view and shows the same image. A tap on the
 * image goes to ShowViewClickListener and a tap on the overlay goes to DocDetailHideClickListener,
 * and both listeners receive this activity. The decoded bitmap is kept in docBitmap so onDestroy
 * can recycle it.
 */
package com.quavetix.android.app.plan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.bean.PlanDocument;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlanDocDetailActivity extends BaseFragmentActivity {

    private TextView contentView;
    private ImageView docImage;
    private int docIndex = -1;
    private boolean imageLoaded = false;
    /**
     * Both docImage and the overlay image display this one bitmap.
     */
    private Bitmap docBitmap = null;

    LinearLayout overlayLayout;
    private TextView titleView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView =  View.inflate(this, R.layout.page_document_detail, null);
        setContentView(rootView);

        Intent intent = getIntent();
        // The extra must be present, because docItem is dereferenced right below.
        PlanDocument docItem =
            (PlanDocument) intent.getSerializableExtra("DOC_ITEM");

        titleView = (TextView) rootView.findViewById(R.id.headline_title);
        TextView docContentView = (TextView) rootView.findViewById(R.id.doc_content);

        docContentView.setText(docItem.content);
        titleView.setText("美丽档案");
        docImage = (ImageView) rootView.findViewById(R.id.doc_img);

        // the overlay start
        LayoutInflater inflater = getLayoutInflater();
        View overView = inflater.inflate(R.layout.common_overlay, null);
        FrameLayout.LayoutParams param =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);

        // The overlay is added to the decor view rather than the content layout, so it covers the
        // whole window, header included.
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        root.addView(overView, param);

        overlayLayout = (LinearLayout) overView.findViewById(R.id.doc_overlay);
        ImageView overlayImage = (ImageView) overView.findViewById(R.id.overlay_img);

        // An image path counts as missing when it is null, empty or the literal text "null". The
        // date block below uses the same three tests to decide on the default image.
        if (docItem.img_path != null && !docItem.img_path.equals("")
            && !docItem.img_path.equals("null")) {
            File docImgFile = new File(docItem.img_path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            // These two flags let the system drop decoded pixels under memory pressure. Newer
            // platforms ignore them.
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Gives the decoder a 32768-byte scratch buffer.
            options.inTempStorage  = new byte[32 * 1024];

            // decodeFile returns null for a file it cannot decode, and that leaves both image
            // views empty.
            docBitmap = BitmapFactory.decodeFile(docImgFile.getAbsolutePath(), options);
            docImage.setImageBitmap(docBitmap);
            overlayImage.setImageBitmap(docBitmap);
        }

        // time_id is read as seconds and multiplied into milliseconds for Date. For example, 90
        // becomes 90000. The cast to long comes first, so the multiplication does not overflow an
        // int.
        if (docItem.time_id > 0) {
            TextView timeText = (TextView) rootView.findViewById(R.id.doc_date);
            Date dateTaken = new Date((long) docItem.time_id * 1000L);
            // Formats the date in the default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
            timeText.setText(dateFormat.format(dateTaken));

            // The default picture is only set when a date exists. An entry with neither an image
            // nor a date leaves docImage as the layout defines it.
            if (docItem.img_path == null || docItem.img_path.equals("")
                    || docItem.img_path.equals("null")) {
                docImage.setImageResource(R.drawable.doc_img_default);
                overlayImage.setImageResource(R.drawable.doc_img_default);
            }
        }

        docImage.setOnClickListener(new ShowViewClickListener(this));
        overView.setOnClickListener(new DocDetailHideClickListener(this));

        TextView menuButton = (TextView) rootView.findViewById(R.id.headline_right_bt2);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new PlanDocDetailCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        // A bitmap is only decoded when the entry has an image path, so docBitmap can still be
        // null here.
        if (docBitmap != null) {
            docBitmap.recycle();
        }

        super.onDestroy();
    }

    /**
     * Repeats the header-button setup from the end of onCreate.
     */
    private void showMenuButton (View rootView) {
        TextView menuButton = (TextView) rootView.findViewById(R.id.headline_right_bt2);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new PlanDocDetailCloseListener(this));
    }
}
