/*
 * A paged list of the current user's red packets, shown as a dialog. onCreate builds the views
 * through RedPacketPanel and wires three click targets: the rule link, the footer's "more" label
 * and the rows. If a current user exists, it shows that user's count and starts the first load.
 * loadMore calls requestPage, which asks PointsManager for the next page of size pageSize;
 * FetchCallback then appends the packets as RecordItems, refreshes the adapter and advances the
 * single PageState. The loading and noMore flags of that PageState drive the footer through
 * updateFooter, so initPageStates must run before any request.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.EventLogger;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.coupon.PointsManager;
import com.teltavik.account.inner.coupon.RedPacketResult;

import java.util.ArrayList;
import java.util.List;

public class MyRedPacketActivity extends BaseDialog {
    /**
     * Rows shown by RecordAdapter, in arrival order; FetchCallback appends to this list and to
     * redPackets together.
     */
    private List<ListItem> items = new ArrayList();
    private ListView listView;
    /**
     * initPageStates fills this with exactly one state, and every caller uses index 0.
     */
    private List<PageState> pageStates = new ArrayList();
    private RecordAdapter recordAdapter;
    private List<RedPacketResult.RedPacket> redPackets = new ArrayList<>();
    private RedPacketPanel panel;
    private TextView redPacketCountText;
    /**
     * Set only from the first page's successful result, so until then a tap on the rule link shows
     * the retry toast.
     */
    private String ruleContent;
    private TextView ruleText;
    private RedPacketPanel.FooterView footer;

    public MyRedPacketActivity(Context context) {
        super(context);
        EventLogger.logEvent(getActivityContext(), 195, 0);
        this.panel = new RedPacketPanel();
    }

    // 1: more, 2: loading, 3: no more records
    private void showFooterState(int state) {
        // Any value other than 1, 2 or 3 leaves the footer as it is.
        if (state == 1) {
            this.footer.showMore();
        } else if (state == 2) {
            this.footer.showLoading();
        } else if (state == 3) {
            this.footer.showEmpty();
        }
    }

    /**
     * Paging cursor: pageIndex is the last page applied (0 means none yet), and totalCount is the
     * number of packets received across all applied pages.
     */
    private class PageState {
        public boolean loading;
        public boolean noMore;
        public int pageIndex;
        public int pageSize;
        public int totalCount;

        public PageState() {
            reset();
        }

        public void reset() {
            this.loading = false;
            this.noMore = false;
            this.pageSize = 10;
            this.pageIndex = 0;
            this.totalCount = 0;
        }
    }

    private interface ListItem {

        enum ItemType {
            MONTH,
            DATA,
            DATA_F
        }

        View bindView(View convertView);
    }

    private class RecordItem implements ListItem {
        protected RedPacketResult.RedPacket redPacket;

        public RecordItem(RedPacketResult.RedPacket redPacket) {
            this.redPacket = redPacket;
        }

        private void bindDetails(RedPacketPanel.RecordItemView recordItemView) {
            // Styling first restores height, colours and arrow on a recycled row, so the
            // status-based changes below start from a known state.
            MyRedPacketActivity.this.panel.styleRecordItem(recordItemView);
            // Status 0: valid, 1: used, otherwise expired
            if (this.redPacket.getStatus() == 0) {
                recordItemView.setTimeText(this.redPacket.getExpireTime());
            } else if (this.redPacket.getStatus() == 1) {
                recordItemView.setTimeText("已使用");
            } else {
                recordItemView.setTimeText("已过期");
            }
            recordItemView.setNameText(this.redPacket.getName());
            recordItemView.setValueText(UiUtils.formatAmount(this.redPacket.getAmount()) + "元");
            // The arrow shows only for status 1, the one case where openRecordDetail opens a
            // detail view. For example, status 2 gives the expired text, grey colours and no
            // arrow.
            recordItemView.setArrowVisible(false);
            // Grey overrides the normal colours that styleRecordItem just set, for used and
            // expired packets alike.
            if (this.redPacket.getStatus() != 0) {
                recordItemView.setGrayColor();
            }
            if (this.redPacket.getStatus() == 1) {
                recordItemView.setArrowVisible(true);
            }
        }

        @Override
        public View bindView(View convertView) {
            RedPacketPanel.RecordItemView recordItemView;
            // A convertView is reused only when it is a RecordItemView; any other view gets a
            // freshly built row instead.
            if (convertView == null || !(convertView instanceof RedPacketPanel.RecordItemView)) {
                recordItemView = MyRedPacketActivity.this.panel.createRecordItem(MyRedPacketActivity.this.getActivityContext());
                convertView = recordItemView;
            } else {
                recordItemView = (RedPacketPanel.RecordItemView) convertView;
            }
            bindDetails(recordItemView);
            return convertView;
        }

        public RedPacketResult.RedPacket getRedPacket() {
            return this.redPacket;
        }
    }

    private void addRecordItem(RedPacketResult.RedPacket redPacket, ListItem.ItemType itemType) {
        int itemSize = this.items.size();
        RecordItem recordItem = new RecordItem(redPacket);
        // Inserting at index size() appends, which keeps rows in the order the pages arrived.
        this.items.add(itemSize, recordItem);
    }

    private void openRecordDetail(int position) {
        // The footer row's position equals items.size(), so this range check ignores taps on the
        // footer.
        if (position >= 0 && position < this.items.size()) {
            ListItem item = this.items.get(position);
            if (item instanceof RecordItem) {
                RedPacketResult.RedPacket redPacket = ((RecordItem) item).getRedPacket();
                // Only a used packet (status 1) builds an intent; taps on other rows do nothing.
                Intent intent = redPacket.getStatus() == 1 ? RecordDetailActivity.buildRedPacketIntent(getActivityContext(), redPacket) : null;
                if (intent != null) {
                    EventLogger.logEvent(getActivityContext(), 778, 0);
                    new RecordDetailActivity(getActivityContext(), intent).show();
                }
            }
        }
    }

    private class RecordAdapter extends BaseAdapter {
        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * The count covers items only; ListView adds the footer row after these.
         */
        @Override
        public int getCount() {
            return MyRedPacketActivity.this.items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (MyRedPacketActivity.this.items.size() <= position) {
                return null;
            }
            return MyRedPacketActivity.this.items.get(position).bindView(convertView);
        }
    }

    private class FetchCallback implements PointsManager.RedVoucherCallback {
        /**
         * The page number this request asked for, starting at 1.
         */
        private int page;

        public FetchCallback(int i) {
            this.page = i;
        }

        @Override
        public void onResult(RedPacketResult result) {
            // Only the first page was started through loadInitial's blocking dialog, so only its
            // result dismisses that dialog.
            if (this.page == 1) {
                MyRedPacketActivity.this.dismissLoading();
            }
            // The loading flag is cleared even when the result failed, so the next tap on "more"
            // can retry.
            MyRedPacketActivity.this.clearLoading(0);
            if (result != null && result.getCode() == 0) {
                if (this.page == 1) {
                    MyRedPacketActivity.this.ruleContent = result.getRuleContent();
                }
                PageState pageState = MyRedPacketActivity.this.getPageState(0);
                // The result is applied only when its page directly follows pageIndex. For
                // example, with pageIndex 2, a result for page 3 is applied; a second page-3
                // result arriving after pageIndex became 3 is dropped.
                if (pageState != null && pageState.pageIndex + 1 == this.page) {
                    // A page shorter than pageSize, such as 7 of 10, is the last one.
                    if (result.getPackets().size() < pageState.pageSize) {
                        MyRedPacketActivity.this.markNoMore(0);
                    }
                    List<RedPacketResult.RedPacket> redPackets = result.getPackets();
                    // An empty page returns before the cursor moves, so pageIndex and totalCount
                    // stay unchanged.
                    if (redPackets.size() < 1) {
                        MyRedPacketActivity.this.markNoMore(0);
                        return;
                    }
                    for (RedPacketResult.RedPacket rp : redPackets) {
                        MyRedPacketActivity.this.redPackets.add(rp);
                        MyRedPacketActivity.this.addRecordItem(rp, ListItem.ItemType.DATA);
                    }
                    MyRedPacketActivity.this.recordAdapter.notifyDataSetChanged();
                    pageState.pageIndex = this.page;
                    pageState.totalCount += redPackets.size();
                }
            }
        }
    }

    /**
     * This does not refresh the footer; loadMore shows the loading footer itself after the
     * request.
     */
    private void setLoading(int index) {
        PageState state = getPageState(index);
        if (state != null) {
            state.loading = true;
        }
    }

    private void clearLoading(int index) {
        PageState state = getPageState(index);
        if (state != null) {
            state.loading = false;
            updateFooter();
        }
    }

    private void markNoMore(int index) {
        PageState state = getPageState(index);
        if (state != null) {
            state.noMore = true;
            updateFooter();
        }
    }

    private PageState getPageState(int index) {
        // An out-of-range index yields null, so the helpers above do nothing before initPageStates
        // has run.
        if (index < 0 || index >= this.pageStates.size()) {
            return null;
        }
        return this.pageStates.get(index);
    }

    private void loadInitial() {
        // The blocking dialog shown here stays up until the page-1 FetchCallback dismisses it.
        showLoading("加载中...");
        loadMore();
    }

    private void loadMore() {
        // Taps that arrive while a request is in flight are ignored.
        if (!isLoading()) {
            requestPage();
            if (!isNoMore()) {
                showFooterState(2);
            }
        }
    }

    private boolean requestPage() {
        PageState state = getPageState(0);
        // The request stops once earlier pages came back short. For example, two full pages give
        // 2*10=20, which is not over 20, so page 3 is requested; if page 2 held 7, then 20>17 and
        // nothing is sent.
        if (state == null || state.pageIndex * state.pageSize > state.totalCount) {
            return false;
        }
        setLoading(0);
        int page = state.pageIndex + 1;
        PointsManager.getInstance().queryRedVoucher(getContext(), false, state.pageSize, page, new FetchCallback(page));
        return true;
    }

    private void initPageStates() {
        // Clearing first keeps a repeated onCreate from adding a second state.
        this.pageStates.clear();
        for (int i = 0; i < 1; i++) {
            this.pageStates.add(new PageState());
        }
    }

    private boolean isLoading() {
        for (PageState pageState : this.pageStates) {
            if (pageState != null && pageState.loading) {
                return true;
            }
        }
        return false;
    }

    private boolean isNoMore() {
        for (PageState pageState : this.pageStates) {
            if (pageState != null && pageState.noMore) {
                return true;
            }
        }
        return false;
    }

    private void updateFooter() {
        // The no-more state wins over loading, so the final footer stays "no more records".
        if (isNoMore()) {
            showFooterState(3);
        } else if (!isLoading()) {
            showFooterState(1);
        } else {
            showFooterState(2);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This must come before loadInitial, because requestPage returns false while no PageState
        // exists.
        initPageStates();
        setContentLayout(this.panel.buildHeader(getActivityContext()));
        setTitle("我的红包");
        this.listView = this.panel.getListView();
        this.redPacketCountText = this.panel.getAvailableText();
        this.ruleText = this.panel.getRuleText();
        this.footer = this.panel.createFooter(getActivityContext());
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        this.listView.addFooterView(this.footer);
        showFooterState(1);
        this.ruleText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!TextUtils.isEmpty(MyRedPacketActivity.this.ruleContent)) {
                    new RuleDialog(MyRedPacketActivity.this.getActivityContext(), MyRedPacketActivity.this.ruleContent, "红包使用规则", false, RuleDialog.RuleType.redpacket).show();
                } else {
                    Toast.makeText(MyRedPacketActivity.this.getContext(), "数据刷新失败请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.footer.moreView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                MyRedPacketActivity.this.loadMore();
            }
        });
        this.recordAdapter = new RecordAdapter();
        this.listView.setAdapter(this.recordAdapter);
        this.listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> adapterView, View view, int i, long j) {
                MyRedPacketActivity.this.openRecordDetail(i);
            }
        });
        // With no current user, no initial load starts and the list stays empty under the "more"
        // footer.
        UserInfo userInfo = getAccountContext().getSession().getCurrentUser();
        if (userInfo != null) {
            this.redPacketCountText.setText("" + userInfo.getRedPacket());
            // A count of 0 hides the expiring-packets tip in the header.
            this.panel.setWarningCount(0);
            loadInitial();
        }
    }
}
