/*
 * Smoke test for parts that no screen opens. It starts IMBaseactivity, puts an inflated chat row
 * into a PageScrollView and reads it back by index, and turns a text message element into display
 * text with ExampleFragment.getString.
 */
package com.galnevel.naliwan.chat;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.IMBaseactivity;
import com.galnevel.naliwan.chat.widget.PageScrollView;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IMBaseactivity, ExampleFragment and the chat widgets, which nothing opens: they start and their rows inflate. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedChatPartsTest {

    @Test
    public void imBaseStartsAndContactPagesInflate() {
        assertNotNull(Robolectric.buildActivity(IMBaseactivity.class).setup().get());
        Application app = RuntimeEnvironment.getApplication();
        PageScrollView pages = new PageScrollView(app);
        pages.setOrientation(0);
        View row = LayoutInflater.from(app).inflate(R.layout.chat_content_item, null);
        pages.addView(row);
        // getItemView(0) must hand back the very row that was added first.
        assertSame(row, pages.getItemView(0));
        TIMTextElem elem = new TIMTextElem();
        elem.setText("明天见");
        // A plain text element comes back with its text unchanged.
        assertEquals("明天见", ExampleFragment.getString(elem, app).toString());
    }
}
