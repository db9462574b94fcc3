/*
 * Checks under Robolectric how HeaderAndFooterWrapper, EmptyWrapper and HeaderAndFooterV2Wrapper
 * place their own views around an inner adapter, and which view types they report. Each test wraps
 * a Rows adapter whose size it controls and whose rows all have type 7, so any other type at a
 * position must come from the wrapper. Positions are counted as headers first, then rows, then
 * footers.
 */
package com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Where the wrappers put their own views among the rows of the wrapped adapter, and which view
 * types they report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WrapperPositionsTest {
    /**
     * A marker value that lets wrapped rows be told apart from header, footer and empty-view
     * types.
     */
    private static final int ROW_TYPE = 7;

    /** A plain adapter with the given number of rows, all of type 7. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Not final: the empty-wrapper test raises it after wrapping, which shows the wrapper
         * reads the inner count on each call.
         */
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A bare holder is enough, because the tests only count and type positions and never
            // bind or lay out rows.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemViewType(int position) {
            return ROW_TYPE;
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * The Robolectric application context, used to create the header, footer and empty views.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headersComeFirstThenRowsThenFooters() {
        HeaderAndFooterWrapper<Object> wrapper = new HeaderAndFooterWrapper<>(new Rows(3));
        View head1 = new View(context);
        TextView head2 = new TextView(context);
        View foot = new View(context);
        wrapper.addHeaderView(head1);
        wrapper.addHeaderView(head2);
        wrapper.addFootView(foot);

        // 3 rows + 2 headers + 1 footer = 6.
        assertEquals(6, wrapper.getItemCount());
        assertEquals(2, wrapper.getHeadersCount());
        assertEquals(0, wrapper.getHeadViewPosition(head1));
        assertEquals(1, wrapper.getHeadViewPosition(head2));
        // The footer comes after 2 headers and 3 rows, so it is at 2 + 3 = 5.
        assertEquals(5, wrapper.getFooterViewPosition(foot));
        // A view that is not a footer gives -1, even when it is a header.
        assertEquals(-1, wrapper.getFooterViewPosition(head1));
        assertSame(foot, wrapper.getFooterView(0));
        // getFooterView takes an index into the footers, not an adapter position; index 1 is past
        // the single footer and gives null.
        assertNull(wrapper.getFooterView(1));
        // head2 is the only header that is a TextView, because head1 is a plain View.
        assertSame(head2, wrapper.findHeadViewByType(TextView.class));

        int headType1 = wrapper.getItemViewType(0);
        int headType2 = wrapper.getItemViewType(1);
        // Each header gets its own view type.
        assertNotEquals(headType1, headType2);
        // Positions 2 to 4 map to rows 0 to 2 of the inner adapter.
        assertEquals(ROW_TYPE, wrapper.getItemViewType(2));
        assertEquals(ROW_TYPE, wrapper.getItemViewType(4));
        assertNotEquals(ROW_TYPE, wrapper.getItemViewType(5));
    }

    @Test
    public void removingAHeaderShiftsTheRowsUp() {
        HeaderAndFooterWrapper<Object> wrapper = new HeaderAndFooterWrapper<>(new Rows(2));
        View head1 = new View(context);
        View head2 = new View(context);
        wrapper.addHeaderView(head1);
        wrapper.addHeaderView(head2);
        // Adding head2 a second time is ignored, so the count stays at 2 headers + 2 rows = 4.
        wrapper.addHeaderView(head2);
        assertEquals(4, wrapper.getItemCount());

        wrapper.removeHeadView(head1);
        // Removing head1 moves head2 to position 0 and the first row to position 1.
        assertEquals(3, wrapper.getItemCount());
        assertEquals(0, wrapper.getHeadViewPosition(head2));
        assertEquals(-1, wrapper.getHeadViewPosition(head1));
        assertEquals(ROW_TYPE, wrapper.getItemViewType(1));

        // clearAllHead drops every header and leaves only the 2 rows.
        wrapper.clearAllHead();
        assertEquals(2, wrapper.getItemCount());
        assertEquals(ROW_TYPE, wrapper.getItemViewType(0));
    }

    @Test
    public void emptyWrapperShowsItsViewOnlyWhileThereAreNoRows() {
        Rows rows = new Rows(0);
        EmptyWrapper<Object> wrapper = new EmptyWrapper<>(rows);
        // With no empty view set, an empty inner adapter gives 0 items.
        assertEquals(0, wrapper.getItemCount());

        wrapper.setEmptyView(new View(context));
        // With an empty view and 0 rows, the wrapper reports exactly one item, of ITEM_TYPE_EMPTY.
        assertEquals(1, wrapper.getItemCount());
        assertEquals(EmptyWrapper.ITEM_TYPE_EMPTY, wrapper.getItemViewType(0));

        // Raising the inner count to 2 hides the empty view without any notify call, and the
        // wrapper then reports the rows themselves.
        rows.count = 2;
        assertEquals(2, wrapper.getItemCount());
        assertEquals(ROW_TYPE, wrapper.getItemViewType(1));
    }

    @Test
    public void v2WrapperKeepsHeadersAboveTheEmptyViewUnlessTurnedOff() {
        HeaderAndFooterV2Wrapper<Object> wrapper = new HeaderAndFooterV2Wrapper<>(new Rows(0));
        View head = new View(context);
        wrapper.addHeaderView(head);
        wrapper.addFootView(new View(context));
        wrapper.setEmptyView(new View(context));

        // With 0 rows the footer is not counted: header + empty view = 2.
        assertEquals(2, wrapper.getItemCount());
        assertNotEquals(HeaderAndFooterV2Wrapper.ITEM_TYPE_EMPTY, wrapper.getItemViewType(0));
        assertEquals(HeaderAndFooterV2Wrapper.ITEM_TYPE_EMPTY, wrapper.getItemViewType(1));

        // Once headers are turned off while empty, only the empty view remains, at position 0.
        wrapper.setHeadWhenEmpty(false);
        assertEquals(1, wrapper.getItemCount());
        assertEquals(HeaderAndFooterV2Wrapper.ITEM_TYPE_EMPTY, wrapper.getItemViewType(0));
    }
}
