/*
 * Wraps a screen in a title bar. The two-argument constructor inflates titlea, appends the given
 * content layout inside it, and routes clicks on the back and more icons to onClick. The host
 * context must be a BaseActivity: back finishes it and more calls its onClickClose. The other
 * constructors leave title, back and more null.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
        public TextView title;
        public ImageView back;
        public ImageView more;
        public TitleBar(Context context) {
            super(context);
        }
        public TitleBar(Context context,int resouse) {
            super(context);
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Inflated with attachToRoot false and added to this view only at the end, after the
            // content and listeners are in place.
            LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.titlea, this, false);
            title = (TextView) view.findViewById(R.id.activity_title);
            back = view.findViewById(R.id.back);
            more = view.findViewById(R.id.more);
           // The content sits after the title views because it is appended last to the
           // LinearLayout.
           View activity_conent = mInflater.inflate(resouse,view,false);
            view.addView(activity_conent);
            back.setOnClickListener(this);
            more.setOnClickListener(this);
            addView(view);
        }

        public TitleBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        @Override
        public void onClick(View v) {
            // A context that is not a BaseActivity makes these casts throw ClassCastException.
            switch (v.getId()) {
                case R.id.back:
                    ((BaseActivity) getContext()).finish();
                    break;
                case R.id.more:
                    ((BaseActivity) getContext()).onClickClose();
                    break;
            }
        }
    }
