/*
 * Renders a menu list whose rows come from MineInfoBean entries that carry an icon resource id and
 * a text resource id. Layout choices depend only on the row index, not on the data. Row 15 uses
 * the first style block and every other row uses the second. Row 0 shows an extra text view, and
 * rows 4, 6, 9 and 12 show a divider line. The usual tag-cached ViewHolder avoids repeated child
 * lookups.
 */
package com.welnero.edu.cctvopenclass.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.MineInfoBean;
import com.welnero.edu.cctvopenclass.ui.adapter.base.MyBaseAdapter;

import java.util.List;

/**
 * Extends the raw base adapter type, so items come back untyped from the base; getView reads typed
 * entries from its own mData list instead.
 */
public class MineAdapter extends MyBaseAdapter {

    private Context mContext;
    private List<MineInfoBean> mData;
    private boolean mFlag;

    public MineAdapter(Context context, List<MineInfoBean> data) {
        super(context, data);
        this.mContext = context;
        this.mData = data;

    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_fragment_mine, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An id of 0 means "no icon", since Android never assigns 0 to a resource. In that case
        // the call is skipped and a reused row keeps its earlier background.
        if (mData.get(i).getImg() != 0) {
            holder.mImageViewLeft.setBackgroundResource(mData.get(i).getImg());
        }
        if (mData.get(i).getTextInfo() != 0) {
            // setText with an int looks up a string resource rather than printing the number. A 0
            // id is skipped for the same reason as the icon above.
            holder.mTextViewInfo.setText(mData.get(i).getTextInfo());
        }
        // Visibility is set in both branches so that a row reused at another index switches style.
        // For example, a view bound at 15 and then reused at 3 goes back to style two.
        if (i == 15) {
            holder.mRelativeLayoutStyleTwo.setVisibility(View.GONE);
            holder.mRelativeLayoutStyleOne.setVisibility(View.VISIBLE);
        } else {
            holder.mRelativeLayoutStyleTwo.setVisibility(View.VISIBLE);
            holder.mRelativeLayoutStyleOne.setVisibility(View.GONE);
        }
        if (i == 0) {
            holder.mTextViewText.setVisibility(View.VISIBLE);
        } else {
            holder.mTextViewText.setVisibility(View.GONE);
        }
        // Dividers are hard-wired to these indices, so adding or reordering menu entries means
        // updating the numbers here.
        if (i == 4 || i == 6 || i == 9 || i == 12) {
            holder.mViewLine.setVisibility(View.VISIBLE);
        } else {
            holder.mViewLine.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        private ImageView mImageViewLeft;
        private TextView mTextViewText;
        private TextView mTextViewInfo;
        private View mViewLine;
        private RelativeLayout mRelativeLayoutStyleOne, mRelativeLayoutStyleTwo;

        public ViewHolder(View view) {
            mRelativeLayoutStyleOne = view.findViewById(R.id.style_one);
            mRelativeLayoutStyleTwo = view.findViewById(R.id.style_two);
            mImageViewLeft = view.findViewById(R.id.iv_item_left);
            mTextViewText = view.findViewById(R.id.tv_item_text);
            mTextViewInfo = view.findViewById(R.id.tv_item_info);
            mViewLine = view.findViewById(R.id.item_mine_line);

        }
    }
}
