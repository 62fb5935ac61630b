/*
 * Shows an order's invoice as a list of label and value rows. onCreate takes the Invoice passed in
 * the intent, builds the title and list in setupLayout, then setInvoiceContent fills two parallel
 * lists of labels and values. The adapter holds those lists by reference. The inner adapter draws
 * row 0, the amount, large and bold with an icon, and resets that style on every other row because
 * row views are reused.
 */
package com.galnevel.naliwan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.view.CustomListView;

import java.util.ArrayList;

public class OrderBillDetailActivity extends BaseErrorActivity {
    private CustomListView mListView;// 列表

    /**
     * Default empty invoice, kept when the intent carries no invoice or one whose receiver is
     * null.
     */
    private Invoice mInvoice = new Invoice();
    private TextView mTvTitle;
    private MyAdapter mAdapter = new MyAdapter();
    /**
     * Labels and values are parallel lists: the label at index i is shown with the value at index
     * i, so each addition to one needs a matching addition to the other at the same position.
     */
    private ArrayList<String> mItemKey = new ArrayList<String>();
    private ArrayList<String> mItemValue = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_bill_detail_activity);
        // The null check on the extra comes first, so the cast and getReceiver never run on a
        // missing extra.
        if (getIntent().getSerializableExtra("bundle_order_invoice") != null
                && ((Invoice)getIntent().getSerializableExtra("bundle_order_invoice")).getReceiver() != null)
            mInvoice = (Invoice)getIntent().getSerializableExtra("bundle_order_invoice");
        // 设置布局控件
        setupLayout();
        // Runs after setupLayout, so the adapter is already attached to the list when
        // setInvoiceContent refreshes it.
        setInvoiceContent(mInvoice);
    }

    private void setInvoiceContent(Invoice invoice) {
        mItemKey.add("开票金额");
        mItemValue.add(invoice.getInvoicePrice());
        // Type 1 shows title and tax number as name and ID number, and type 2 as invoice header
        // and taxpayer number. Any other type adds neither row: types 1 and 2 give 7 rows, while
        // type 0 gives 6 (the amount plus five delivery rows).
        if (invoice.getInvoiceType()==1) {
            mItemKey.add("姓名");
            mItemKey.add("身份证号");
            mItemValue.add(invoice.getTitle());
            mItemValue.add(invoice.getTaxCheckNo());
        } else if (invoice.getInvoiceType()==2) {
            mItemKey.add("发票抬头");
            mItemKey.add("纳税识别号");
            mItemValue.add(invoice.getTitle());
            mItemValue.add(invoice.getTaxCheckNo());
        }
        // The five delivery values are added before their labels but in the same order, so the
        // pairs still line up.
        mItemValue.add(invoice.getReceiver());
        mItemValue.add(invoice.getMobile());
        mItemValue.add(invoice.getAddress());
        mItemValue.add(invoice.getPostalcode());
        mItemValue.add(invoice.getRemark());
        mItemKey.add("收件人");
        mItemKey.add("联系电话");
        mItemKey.add("邮寄地址");
        mItemKey.add("邮政编码");
        mItemKey.add("备注");
        // Passes the same list objects the adapter already holds; notifyDataSetChanged makes the
        // list redraw with the new rows.
        mAdapter.setData(mItemKey, mItemValue);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置布局控件
     */
    private void setupLayout() {
        mTvTitle = (TextView) findViewById(R.id.titleText);
        mTvTitle.setText("发票信息");
        mListView = (CustomListView) findViewById(R.id.llComboListView);
        mListView.setAdapter(mAdapter);
        // The adapter keeps these references rather than copies, so rows added later in
        // setInvoiceContent appear without another setData.
        mAdapter.setData(mItemKey, mItemValue);
    }

    class MyAdapter extends BaseAdapter {
        private ArrayList<String> itemList = new ArrayList<String>();
        private ArrayList<String> itemContent = new ArrayList<String>();

        public void setData(ArrayList<String> itemList,
                ArrayList<String> itemContent) {
            this.itemList = itemList;
            this.itemContent = itemContent;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's label, not its value.
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused, so every branch below sets drawable, bold, size and colour
            // again; otherwise a reused amount row would keep its icon and large bold text.
            if (convertView == null) {
                convertView = View.inflate(mContext,
                        R.layout.order_bill_detail_list_item, null);
            }
            TextView tvContent = (TextView) convertView
                    .findViewById(R.id.tvContent);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvName.setText(itemList.get(position));
            // Row 0 is always the invoice amount, shown at 24 sp, bold, with an icon on its left.
            if (position == 0) {
                tvContent.setText(itemContent.get(position));
                tvContent.setTextColor(Color.parseColor("#191919"));
                tvContent
                        .setCompoundDrawablesWithIntrinsicBounds(
                                getResources()
                                        .getDrawable(R.mipmap.yang_icon_5),
                                null, null, null);
                tvContent.setTextSize(24);
                tvContent.getPaint().setFakeBoldText(true);
            } else if (position == 1) {
                tvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvContent.setText(itemContent.get(position));
                tvContent.getPaint().setFakeBoldText(false);
                tvContent.setTextColor(Color.parseColor("#191919"));
                tvContent.setTextSize(14);
            } else {
                tvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvContent.setText(itemContent.get(position));
                tvContent.getPaint().setFakeBoldText(false);
                tvContent.setTextColor(Color.parseColor("#191919"));
                tvContent.setTextSize(14);
            }
            return convertView;
        }
    }

}
