/*
 * Binds a list of call-history entries to rows that show the number, a formatted time, and the
 * call direction with its duration. Each row's two buttons call back into the hosting
 * ContactHistory_Activity. The entries are stored by setdata, and until then the adapter reports
 * no rows.
 */
package com.eltaria.adapter;

import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.seotechcall.R;
import com.eltaria.activity.ContactHistory_Activity;
import com.eltaria.tool.PhoneTool;
import com.eltaria.tool.Timetool;

import java.util.List;

public class ContacthistoryAdapter extends BaseAdapter {
    private ContactHistory_Activity mcontext;
    private List<PhoneTool.History> data;

    public ContacthistoryAdapter(ContactHistory_Activity context) {
        this.mcontext = context;
    }

    @Override
    public int getCount() {

        // A null list, as before setdata is first called, gives an empty list view rather than an
        // error.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Viewholder view;
        // Recycled rows reuse the Viewholder kept in their tag, so the child lookups run once per
        // inflated row instead of once per bind.
        if (convertView == null) {
            convertView = mcontext.getLayoutInflater().inflate(
                    R.layout.item_contacthistory_userinfo, null);
            view = new Viewholder(convertView);
            convertView.setTag(view);
        } else {
            view = (Viewholder) convertView.getTag();
        }
        view.number.setText(data.get(position).getNumber());
        // The last three characters of the time string are dropped before Timetool formats it, so
        // a 13-digit value keeps its first 10 digits. The time string needs at least three
        // characters.
        view.time
                .setText(Timetool.getStandardDate(data.get(position).getTime()
                        .substring(0,
                                data.get(position).getTime().length() - 3))
                        + "\t\t"
                        + getTypeAndTime(data.get(position).get_type(), data
                        .get(position).getDuration()));
        // Every row's call button opens the activity's click dialog with index 0, whichever row
        // was tapped.
        view.call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mcontext.showClickDialog(0);

            }
        });
        // The SMS target is the activity's own number field, not the row's entry, and the message
        // body starts empty.
        view.message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                mcontext.doSendSMSTo(
                        mcontext.number, "");

            }
        });

        return convertView;

    }

    // 获取通话状态与通话时间
    private String getTypeAndTime(int type, long duration) {
        // Types other than incoming, outgoing and missed fall through and return this empty
        // string.
        String str_type = "";
        if (type == CallLog.Calls.INCOMING_TYPE) {
            str_type = "呼入";
            if (duration < 60) {
                str_type += duration + "秒";
            } else {
                // Minutes and seconds are split with integer division. For example, 125 seconds
                // gives 125/60=2 and 125%60=5, so the text is "呼入2分5秒".
                str_type += duration / 60 + "分" + duration % 60 + "秒";
            }
        } else if (type == CallLog.Calls.OUTGOING_TYPE) {
            str_type = "呼出";
            if (duration < 60) {
                str_type += duration + "秒";
            } else {
                str_type += duration / 60 + "分" + duration % 60 + "秒";
            }
        } else if (type == CallLog.Calls.MISSED_TYPE) {
            // Missed calls show only the label and no duration.
            str_type = "未接";
        }

        return str_type;
    }

    /**
     * This only swaps the list reference; nothing here notifies the list view to redraw.
     */
    public void setdata(List<PhoneTool.History> mList) {
        data = mList;
    }

    /**
     * Caches the four child views of one inflated row so getView can fill them directly.
     */
    private final class Viewholder {
        private TextView number, time;
        private ImageView call, message;

        public Viewholder(View view) {
            number = (TextView) view.findViewById(R.id.number);
            time = (TextView) view.findViewById(R.id.time);
            call = (ImageView) view.findViewById(R.id.call);
            message = (ImageView) view.findViewById(R.id.message);
        }
    }
}
