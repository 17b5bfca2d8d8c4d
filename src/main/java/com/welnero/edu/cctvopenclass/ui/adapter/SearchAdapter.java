/*
 * Shows search results as rows with name, code and pinyin, plus either an add icon or an "added"
 * label. The choice depends on whether the local greenDAO table already holds a row whose STOCK_ID
 * equals the item's code. Tapping the add icon first inserts the item locally; on success that
 * posts a NotifcationAddBean on Rxbus and flips the row to the added state. It then sends the code
 * to the server, signed with a double MD5 of uuid, token and the current time. The network call
 * runs on an IO scheduler and delivers its result on the main thread.
 */
package com.welnero.edu.cctvopenclass.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admom.mygreendaotest.OptionalDaoDao;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.api.base.ApiRetrofit;
import com.welnero.edu.cctvopenclass.api.base.RxSchedulers;
import com.welnero.edu.cctvopenclass.entity.NotifcationAddBean;
import com.welnero.edu.cctvopenclass.entity.SearchBean;
import com.welnero.edu.cctvopenclass.entity.dao.OptionalDao;
import com.welnero.edu.cctvopenclass.manager.GreenDaoManager;
import com.welnero.edu.cctvopenclass.ui.adapter.base.MyBaseAdapter;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.MdUtils;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.welnero.edu.cctvopenclass.utils.TimeFormat;
import com.welnero.edu.cctvopenclass.utils.ToastUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class SearchAdapter extends MyBaseAdapter<SearchBean.DataBean> {

    private Object optionalDao;
    private List<SearchBean.DataBean> mDataBeen;
    /**
     * Public and starts empty; nothing shown here adds to it.
     */
    public List<Integer> mIsCheck;
    private Context mContext;
    private String mLoginId;
    private String mUserId;
    private Intent mIntent;

    public SearchAdapter(Context context, List<SearchBean.DataBean> data) {

        super(context, data);
        this.mContext = context;
        this.mDataBeen = data;
        mIsCheck = new ArrayList<>();
        // The returned DAO is not stored; every later use calls getOptionalDao() again and gets it
        // from the current session.
        getOptionalDao();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        final ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_search_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mImageViewAdd.setVisibility(View.VISIBLE);
        holder.mTextViewShow.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mDataBeen.get(position).getName().toString().trim())) {
            holder.mTextViewName.setText(mDataBeen.get(position).getName().toString().trim());
        }
        if (!TextUtils.isEmpty(mDataBeen.get(position).getCode().toString().trim())) {
            holder.mTextViewCode.setText(mDataBeen.get(position).getCode().toString().trim());
        }
        if (!TextUtils.isEmpty(mDataBeen.get(position).getPinyin().toString().trim())) {
            holder.mTextViewShortName.setText(mDataBeen.get(position).getPinyin().toString().trim());
        }
        //数据库查询判断是否显示已添加
        List<OptionalDao> list = getOptionalDao().queryRaw("where STOCK_ID=?", mDataBeen.get(position).getCode().toString().trim());
        // Any matching row, one or several, counts as added. The lookup runs on every bind, on the
        // calling thread.
        if (list.size() > 0) {
            holder.mImageViewAdd.setVisibility(View.GONE);
            holder.mTextViewShow.setVisibility(View.VISIBLE);
        } else {
            holder.mImageViewAdd.setVisibility(View.VISIBLE);
            holder.mTextViewShow.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each bind, so a reused row always acts on its
        // current position and holder. The network call is made whether or not the local insert
        // succeeded.
        holder.mImageViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加数据到数据库
                insertIntoSqlite(position, holder);
                //添加数据到服务器对接
                insertIntoNet(position);

            }
        });
        return view;
    }

    private void insertIntoNet(int position) {
        // An empty uuid stops the request below, so no request is sent without it.
        final String uuid = ShareUtils.getShareUtils(mContext).getUUID();
        final String token = ShareUtils.getShareUtils(mContext).getTOKEN();
        // The same time string feeds both the signature and the log line, so they always match.
        final String dateToString = TimeFormat.getDateToString(System.currentTimeMillis());
        String code = mDataBeen.get(position).getCode();

        //验证用户是否登录


        if (!TextUtils.equals(code, "")&&!TextUtils.equals(uuid,"")) {
        /*验证非空
        获取uuid，token，当前时间
        * 两次md5加密拼接uuid,token,time
        * 加密后的密文字符串
        * */
            String sign = null;
            try {
                // The inner hash covers the plain concatenation uuid + token + time, and the outer
                // hash is taken over that hex result.
                sign = MdUtils.getMD5(MdUtils.getMD5(uuid + token + dateToString));
            } catch (NoSuchAlgorithmException e) {
                ToastUtils.showShortToast(mContext, "网络签名失败");
            }

            // Sends uuid, sign and code. The compose step moves the work off the main thread and
            // brings callbacks back onto it, so the toasts and logging below run on the UI thread.
            ApiRetrofit.getInstance().mApi.addToOptional(uuid, sign, code)
                    .compose(RxSchedulers.applyIOToMainThreadSchedulers())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortToast(mContext, "加载错误");
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {

                            try {
                                // string() consumes the response body, so it can be read only once
                                // here.
                                LogUtils.LogI("uuid"+uuid+"dateTostring"+dateToString+"HELLO" + responseBody.string());
                            } catch (IOException e) {

                            }
                        }
                    });
        }
    }

    /**
     * Builds an entity from the trimmed code and name. greenDAO's insert returns the new row id,
     * so a positive value is treated as success. Only then does it toast, notify Rxbus listeners
     * and switch this row's holder to the added state.
     */
    private void insertIntoSqlite(int position, ViewHolder holder) {
        OptionalDao optionalDao = new OptionalDao();
        optionalDao.setStockId(mDataBeen.get(position).getCode().toString().trim());
        optionalDao.setStockName(mDataBeen.get(position).getName().toString().trim());
        long insert = getOptionalDao().insert(optionalDao);
        if (insert > 0) {
            ToastUtils.showShortToast(mContext, "添加成功");
            Rxbus.getDefault().post(new NotifcationAddBean());
            holder.mImageViewAdd.setVisibility(View.GONE);
            holder.mTextViewShow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取自选股的 DAO
     */
    public OptionalDaoDao getOptionalDao() {
        // Fetches the DAO from the session held by the GreenDaoManager singleton on every call.
        return GreenDaoManager.getInstance().getSession().getOptionalDaoDao();
    }

    /**
     * Static because it needs nothing from the adapter; it only holds the five child views found
     * once per inflated row.
     */
    static class ViewHolder {
        private TextView mTextViewShortName;
        private TextView mTextViewName;
        private TextView mTextViewCode;
        private ImageView mImageViewAdd;
        private TextView mTextViewShow;

        public ViewHolder(View view) {
            mTextViewShortName = view.findViewById(R.id.tv_search_shortnm);
            mTextViewName = view.findViewById(R.id.tv_search_name);
            mTextViewCode = view.findViewById(R.id.tv_search_code);
            mTextViewShow = view.findViewById(R.id.tv_search_show);
            mImageViewAdd = view.findViewById(R.id.iv_search_add);
        }
    }


}
