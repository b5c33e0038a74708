/*
 * Robolectric tests of the tips list in Activity_voluntario, fed by WebServiceStub. openTips goes
 * from the main screen through the "click" menu item to the tips screen and presses the first
 * LayoutCenter button, which hides that layout. The list loads asynchronously, so each test waits
 * on the item count or the progress bar. Rows are checked by binding a fresh ViewHolder straight
 * through the adapter, so RecyclerView layout plays no part.
 */
package com.veltetix.getmac.app;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import webservice.WebServiceStub;

import static com.veltetix.getmac.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    private WebServiceStub stub;

    @After
    public void stop() {
        stub.stop();
    }

    /** MainActivity, its menu item "click", then the tips button of Activity_voluntario. */
    private Activity_voluntario openTips(boolean serviceUp) throws Exception {
        MainActivity main = startMain();
        stub = startWebService();
        // Stopping the stub right after it starts leaves the screen with no service to reach, so
        // the load fails.
        if (!serviceUp) stub.stop();
        shadowOf(main).clickMenuItem(R.id.click);
        Activity_voluntario tips = startNext(Activity_voluntario.class);
        ((LinearLayout) tips.findViewById(R.id.LayoutCenter)).getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, tips.findViewById(R.id.LayoutCenter).getVisibility());
        return tips;
    }

    /**
     * Creating a holder with view type 0 and binding the position builds the row the way the
     * adapter does, so the holder's fields show the current data for that item.
     */
    private static AdapteDicas.ViewHolder bind(RecyclerView list, int position) {
        AdapteDicas adapter = (AdapteDicas) list.getAdapter();
        AdapteDicas.ViewHolder holder = (AdapteDicas.ViewHolder) adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static int icon(TextView view) {
        // Index 0 of getCompoundDrawables is the left drawable. getCreatedFromResId gives the
        // resource it was loaded from, for comparison with R.drawable ids.
        return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void listsTheTipsOfTheDeviceLanguageAndVotes() throws Exception {
        Activity_voluntario tips = openTips(true);
        RecyclerView list = tips.findViewById(R.id.ListDicas);
        // Three tips load for the default locale, and the progress bar hides once they arrive.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.INVISIBLE, tips.findViewById(R.id.progressBarDAO).getVisibility());

        AdapteDicas.ViewHolder tip = bind(list, 0);
        assertEquals("Restart the router", tip.titulo.getText().toString());
        // Outside Portuguese the tip carries a translation label, while the pt-BR test below
        // expects it empty.
        assertEquals("Translated by Google", tip.tvtrasnlation.getText().toString());
        assertEquals("0", tip.tvLike.getText().toString());
        assertEquals(R.drawable.like, icon(tip.tvLike));

        // A like raises the count to "1", disables the like button and swaps its icon to like1.
        // Rebinding reads the adapter's updated data.
        tip.tvLike.performClick();
        idleUntil(() -> "1".equals(bind(list, 0).tvLike.getText().toString()));
        tip = bind(list, 0);
        assertFalse(tip.tvLike.isEnabled());
        assertEquals(R.drawable.like1, icon(tip.tvLike));

        // A dislike after the like sets the dislike count to 1, drops the like count back to 0,
        // disables the dislike button and shows the nolike icon.
        tip.tvDeslike.performClick();
        idleUntil(() -> "1".equals(bind(list, 0).tvDeslike.getText().toString()));
        tip = bind(list, 0);
        assertEquals("0", tip.tvLike.getText().toString());
        assertFalse(tip.tvDeslike.isEnabled());
        assertEquals(R.drawable.nolike, icon(tip.tvDeslike));

        // Share starts a chooser whose wrapped intent carries the tip's title as subject and its
        // body as text.
        tip.tvShare.performClick();
        Intent chooser = shadowOf(tips).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Restart the router", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("When the Wi-Fi is slow"));

        ((LinearLayout) tips.findViewById(R.id.LayoutCenter)).getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.veltetix.getmac.pro",
                shadowOf(tips).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void portugueseTipsAreNotMarkedTranslated() throws Exception {
        RecyclerView list = openTips(true).findViewById(R.id.ListDicas);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        AdapteDicas.ViewHolder tip = bind(list, 0);
        assertEquals("Reinicie o roteador", tip.titulo.getText().toString());
        assertEquals("", tip.tvtrasnlation.getText().toString());
    }

    @Test
    public void withTheServiceDownTheListStaysEmpty() throws Exception {
        Activity_voluntario tips = openTips(false);
        // With the service down the progress bar still hides and the list stays empty, so a failed
        // load ends the loading state.
        idleUntil(() -> tips.findViewById(R.id.progressBarDAO).getVisibility() == View.INVISIBLE);
        assertEquals(0, ((RecyclerView) tips.findViewById(R.id.ListDicas)).getAdapter().getItemCount());
    }
}
