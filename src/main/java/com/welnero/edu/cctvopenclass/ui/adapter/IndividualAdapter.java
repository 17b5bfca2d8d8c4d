/*
 * Binds list items that carry a name, code, change and last price into recycled rows of a list.
 * getView inflates a row layout only when no view is offered for reuse, and stores a ViewHolder in
 * the view's tag so later binds skip the child lookups. Each field is trimmed and written, or
 * cleared to empty text so a reused row shows nothing stale. The change value also picks the text
 * colour: green when it contains a minus sign, red with a leading plus otherwise.
 */
package com.welnero.edu.cctvopenclass.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.IndividualBean;
import com.welnero.edu.cctvopenclass.ui.adapter.base.MyBaseAdapter;

import java.util.List;

public class IndividualAdapter extends MyBaseAdapter<IndividualBean.DataBean> {

    /**
     * Kept so getView can read the item for each position directly.
     */
    private Context mContext;
    private List<IndividualBean.DataBean> mData;

    public IndividualAdapter(Context context, List<IndividualBean.DataBean> data) {
        super(context, data);
        this.mContext = context;
        this.mData = data;

    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reused rows carry their holder in the tag, so child lookups run only once per inflated
        // layout.
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_individual_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (!TextUtils.isEmpty(mData.get(i).getName().toString().trim())) {
            holder.mTextViewName.setText(mData.get(i).getName().toString().trim());
        } else {
            // Clearing matters because a reused row still holds the text of whatever item it
            // showed before.
            holder.mTextViewName.setText("");
        }
        if (!TextUtils.isEmpty(mData.get(i).getCode().toString().trim())) {
            holder.mTextViewCode.setText(mData.get(i).getCode().toString().trim());
        } else {
            holder.mTextViewCode.setText("");
        }
        if (!TextUtils.isEmpty(mData.get(i).getChange().toString().trim())) {
            // A minus anywhere counts as negative. For example, "-1.25" is shown as is in green,
            // "0.80" becomes "+0.80" in red, and "0" also becomes "+0" in red.
            if (mData.get(i).getChange().toString().trim().contains("-")) {
                holder.mTextViewChange.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.mTextViewChange.setText(mData.get(i).getChange().toString().trim());
            } else {
                holder.mTextViewChange.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.mTextViewChange.setText("+" + mData.get(i).getChange().toString().trim());
            }
        } else {
            holder.mTextViewChange.setText("");
        }
        if (!TextUtils.isEmpty(mData.get(i).getLastprice().toString().trim())) {
            holder.mTextViewLastPrice.setText(mData.get(i).getLastprice().toString().trim());

        } else {
            holder.mTextViewLastPrice.setText("");
        }
        return view;
    }


    /**
     * Looks up the row's child views once, when the layout is inflated, and holds them for later
     * binds.
     */
    class ViewHolder {
        private TextView mTextViewName;
        private TextView mTextViewLastPrice;
        private View viewLine;
        private TextView mTextViewChange;
        private TextView mTextViewCode;

        public ViewHolder(View view) {
            mTextViewName = view.findViewById(R.id.tv_individual_name);
            mTextViewCode = view.findViewById(R.id.tv_individual_id);
            mTextViewLastPrice = view.findViewById(R.id.tv_individual_price);
            mTextViewChange = view.findViewById(R.id.tv_individual_changerate);
            viewLine = view.findViewById(R.id.v_individual_end_line);
        }
    }
}
