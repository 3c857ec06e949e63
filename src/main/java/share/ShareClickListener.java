/*
 * One click listener per share-screen button, told apart by the mode given when it is created.
 * Most modes call into SaveAndShareActivity. The generic share and the preview overlay are handled
 * here through the activity's imageUri and overlayLayout fields.
 */
package share;

import android.content.Intent;
import android.view.View;

import com.zaldavex.maker.ui.share.SaveAndShareActivity;

/**
 * The share screen's buttons: 0 back, 1 home (result 141 closes the screens below), 2-7 share to
 * Facebook, Instagram, WhatsApp, Messenger, Twitter or any app, 8 opens the full preview and 9
 * closes it.
 */
public final class ShareClickListener implements View.OnClickListener {
    private final SaveAndShareActivity activity;
    private final int mode;

    public ShareClickListener(SaveAndShareActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Finishing without setResult leaves the result as RESULT_CANCELED.
                activity.finish();
                break;
            case 1:
                activity.setResult(141, new Intent());
                activity.finish();
                break;
            case 2:
                activity.onFacebook(view);
                break;
            case 3:
                activity.onInstagram(view);
                break;
            case 4:
                activity.onWhatsapp(view);
                break;
            case 5:
                activity.onMessenger(view);
                break;
            case 6:
                activity.onTwitter(view);
                break;
            case 7:
                // ACTION_SEND with EXTRA_STREAM hands the image's uri to whichever app the user
                // picks from the chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, activity.imageUri);
                activity.startActivity(Intent.createChooser(intent, "Choose one"));
                break;
            case 8:
                activity.overlayLayout.setVisibility(View.VISIBLE);
                break;
            // Mode 9 lands here, and so does any other value not listed above.
            default:
                // INVISIBLE hides the overlay but keeps its space in the layout.
                activity.overlayLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
