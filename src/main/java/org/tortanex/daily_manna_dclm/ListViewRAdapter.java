/*
 * Binds DevItem entries to rows inflated from menu_item_container, showing each item's title,
 * texts and date. The list passed to the constructor is kept by reference, so the item count and
 * the bound data always come from the caller's list. Row taps are forwarded as adapter positions
 * to the single listener set through setOnItemClickListener.
 */
package org.tortanex.daily_manna_dclm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

class ListViewRAdapter extends RecyclerView.Adapter<ListViewRAdapter.ListViewHolder> {

        /**
         * Null until setOnItemClickListener is called, and taps are ignored while it is null.
         */
        private OnItemClickListener mListener;

        public interface OnItemClickListener {
            void onItemClick(int position);
      }
        private Context mContext;
        private ArrayList<DevItem> mDevList;

        public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }
        public ListViewRAdapter(Context context, ArrayList<DevItem> devList){
        mContext = context;
        mDevList = devList;
    }
        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself. The
            // parent is still passed so the row's layout params come from it.
            View v = LayoutInflater.from(mContext).inflate(R.layout.menu_item_container,viewGroup,false);
            return new ListViewHolder(v);
        }
        @Override
        public void onBindViewHolder(ListViewHolder listViewHolder, int i) {
            DevItem currentListItem = mDevList.get(i);

            listViewHolder.mTitleView.setText(currentListItem.getTitle());
            listViewHolder.mTextsView.setText(currentListItem.getTexts());
            listViewHolder.mDateView.setText(currentListItem.getDate_c());
        }
        @Override
        public int getItemCount() {
            return mDevList.size();
    }

        public class ListViewHolder extends RecyclerView.ViewHolder{

        public TextView mTitleView;
        public TextView mTextsView;
        public TextView mDateView;
        public TextView mBodyView;

        public ListViewHolder(View itemView){
                super(itemView);

                mTitleView = itemView.findViewById(R.id.menu_item_title);
                mDateView = itemView.findViewById(R.id.menu_item_date);
                mTextsView = itemView.findViewById(R.id.menu_item_texts);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            int position = getAdapterPosition();
                            // NO_POSITION (-1) occurs when the row's item was removed or a layout
                            // is pending. Forwarding it would make the listener index the list
                            // with -1.
                            if(position != RecyclerView.NO_POSITION){
                                mListener.onItemClick(position);
            }
          }
        }
    });

 }

 }

  }
