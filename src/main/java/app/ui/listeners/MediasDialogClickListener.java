/*
 * Builds and shows a dialog with a coloured custom title, an inflated layout of four social
 * buttons and a close button. It then attaches to each button the listener that opens that
 * service. Every nested listener gets the same HomeActivity, so their network checks and toasts
 * use it.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.R;

/**
 * Shows the dialog with the social media buttons.
 *
 */
public final class MediasDialogClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public MediasDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextView dialogTitleView = new TextView(activity);
        dialogTitleView.setText(activity.getString(R.string.medias));
        // setPadding values are pixels while setTextSize defaults to scaled pixels, so the title's
        // spacing does not scale with screen density but its text does.
        dialogTitleView.setPadding(20, 30, 20, 30);
        dialogTitleView.setTextSize(20F);
        dialogTitleView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        dialogTitleView.setTextColor(Color.WHITE);

        LayoutInflater factory = LayoutInflater.from(activity);
        // Inflating with a null parent drops the root's layout parameters from the XML; the dialog
        // supplies its own container through setView.
        final View mediasPrompt = factory.inflate(R.layout.medias_layout, null);

        AlertDialog.Builder mediasPromptBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.Theme_Holo_Dialog_Alert));
        mediasPromptBuilder.setView(mediasPrompt);
        mediasPromptBuilder.setCustomTitle(dialogTitleView);
        // AlertDialog closes itself after a button's listener runs, so the no-op listener is
        // enough to close it.
        mediasPromptBuilder.setNeutralButton(activity.getString(R.string.close), NoOpDialogClickListener.instance);
        mediasPromptBuilder.show();

        // The buttons are found on the inflated view kept in mediasPrompt. Wiring them after
        // show() still reaches the buttons on screen.
        Button instagram = mediasPrompt.findViewById(R.id.instagram);
        Button youtube = mediasPrompt.findViewById(R.id.youtube);
        Button facebook = mediasPrompt.findViewById(R.id.facebook);
        Button twitter = mediasPrompt.findViewById(R.id.twitter);

        instagram.setOnClickListener(new InstagramClickListener(activity));
        youtube.setOnClickListener(new YoutubeClickListener(activity));
        facebook.setOnClickListener(new FacebookClickListener(activity));
        twitter.setOnClickListener(new TwitterClickListener(activity));

        mediasPromptBuilder.setNeutralButton(R.string.close, DismissDialogClickListener.instance);
    }

}
