/*
 * Binds each pay-plan entry to a card view for BaseQuickAdapter, which calls convert once for each
 * row it binds. convert sizes the card from Super.getWidth() and fills the tip, title, price and a
 * three-part content line. It then styles the card by the entry's select flag, so changing the
 * highlighted plan means updating the models and refreshing the list.
 */
package com.talrito.fanyi.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.fanyi.R;
import com.talrito.fanyi.bean.PayListModel;
import com.talrito.fanyi.utils.Super;

import java.util.List;

public class CardPayAdapter extends BaseQuickAdapter<PayListModel.PayInfoBean, BaseViewHolder> {
    private int layoutId;
    private boolean isDefLayout;
    private int selectIndex;
    public CardPayAdapter(int layoutId, boolean isDefLayout) {
        super(layoutId);
        this.layoutId=layoutId;
        this.isDefLayout=isDefLayout;
    }
    /**
     * Stores selectIndex and then hands the list to BaseQuickAdapter, which replaces its data and
     * refreshes the rows; convert takes the highlight from each model's select flag, not from this
     * index.
     */
    public void setNewData(List<PayListModel.PayInfoBean> data,int selectIndex) {
        this.selectIndex=selectIndex;
        super.setNewData(data);

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, PayListModel.PayInfoBean model) {

        LinearLayout select_vip = viewHolder.getView(R.id.select_vip);
        ViewGroup.LayoutParams layoutParams = select_vip.getLayoutParams();
        // The card height is 0.355 of Super.getWidth(); for example a width of 1080 gives 383 once
        // the int cast drops the fraction. The params object is changed in place.
        layoutParams.height=(int) (Super.getWidth()*0.355);


        TextView tips = viewHolder.getView(R.id.tips);
        TextView vip_type = viewHolder.getView(R.id.vip_type);
        TextView last_money_1 = viewHolder.getView(R.id.last_money_1);
        TextView last_money_2 = viewHolder.getView(R.id.last_money_2);
        TextView last_money_3 = viewHolder.getView(R.id.last_money_3);

        TextView money_left = viewHolder.getView(R.id.money_left);
        TextView money = viewHolder.getView(R.id.money);
        TextView money_right = viewHolder.getView(R.id.money_right);
        // An empty tip hides the badge so it leaves no gap; getTip2 must not return null, since
        // equals is called on its result.
        if(model.getTip2().equals("")){
            tips.setText(model.getTip2());
            tips.setVisibility(View.GONE);
        }else{
            tips.setText(model.getTip2());
            tips.setVisibility(View.VISIBLE);
        }
        vip_type.setText(model.getTip1());
        money.setText(model.getPrice());

        // Content is split at the first and last "ss" markers. For example, "10ss20ss30" gives
        // "10", then "20" with a strike-through, then "30". With fewer than two markers, the
        // content is shown as it is.
        if(model.getContent().indexOf("ss") + 2 <= model.getContent().lastIndexOf("ss")){
            last_money_1.setText(model.getContent().substring(0, model.getContent().indexOf("ss")));
            last_money_2.setText(model.getContent().substring(model.getContent().indexOf("ss") + 2, model.getContent().lastIndexOf("ss")));
            last_money_3.setText(model.getContent().substring(model.getContent().lastIndexOf("ss") + 2));
            last_money_2.getPaint().setAntiAlias(true);
            last_money_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else{
            last_money_1.setText("");
            last_money_2.setText(model.getContent());
            last_money_3.setText("");
        }
        // Selected and unselected rows swap the card background, the tip background and the color
        // of all three price views, so each branch sets every one of them and a recycled row does
        // not keep the other state's look.
        if(model.select){
            select_vip.setBackgroundResource(R.mipmap.select_pay_item);
            tips.setBackgroundResource(R.drawable.pay_item_tips_back);
            money_left.setTextColor(Color.parseColor("#FF9100"));
            money.setTextColor(Color.parseColor("#FF9100"));
            money_right.setTextColor(Color.parseColor("#FF9100"));
        }else{
            select_vip.setBackgroundResource(R.drawable.pay_item_back);
            tips.setBackgroundResource(R.drawable.pay_item_tips_select_back);
            money_left.setTextColor(Color.parseColor("#1D5AF1"));
            money.setTextColor(Color.parseColor("#1D5AF1"));
            money_right.setTextColor(Color.parseColor("#1D5AF1"));
        }
    }
}
