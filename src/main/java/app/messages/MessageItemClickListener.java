package app.messages;

import android.view.View;
import android.widget.AdapterView;

import com.priredor.grrapp.messages.MessagesListingActivity;

public final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Stateless, so one shared instance serves every list.
     */
    public static final MessageItemClickListener INSTANCE = new MessageItemClickListener();

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int i2 = MessagesListingActivity.UNSET_CODE;
    }
}
