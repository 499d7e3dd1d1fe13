package app.messages;

import android.view.View;
import android.widget.AdapterView;

/**
 * Consumes taps on message rows with no action; one stateless INSTANCE serves every list.
 */
public final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    public static final MessageItemClickListener INSTANCE = new MessageItemClickListener();

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
