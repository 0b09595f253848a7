/* Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): year, month and day
 * wheels within the builder's range, with cancel and confirm; confirm hands the date to the listener. In dialog
 * mode it shows in its own Dialog. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Only year, month and day wheels exist here, whatever the builder asks for; the library's picker
 * can also show hour, minute and second wheels, according to its type setting.
 */
public class TimePickerView {
    private final TimePickerBuilder options;
    private final Calendar start;
    private final Calendar end;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final LinearLayout container;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        Context context = options.context;
        start = options.startDate != null ? options.startDate : yearsAway(-100);
        end = options.endDate != null ? options.endDate : yearsAway(100);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消");
        TextView confirm = button(context, "确定");
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        container.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        year = wheel(context, wheels);
        month = wheel(context, wheels);
        day = wheel(context, wheels);
        container.addView(wheels);

        List<Integer> years = new ArrayList<>();
        for (int y = start.get(Calendar.YEAR); y <= end.get(Calendar.YEAR); y++) years.add(y);
        year.setAdapter(new ArrayWheelAdapter<>(years));
        Calendar selected = options.date != null ? clamp(options.date) : clamp(Calendar.getInstance());
        year.setCurrentItem(selected.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        fillMonths(selected.get(Calendar.MONTH));
        fillDays(selected.get(Calendar.DAY_OF_MONTH));
        year.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillMonths(selectedMonth());
                fillDays(selectedDay());
            }
        });
        month.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillDays(selectedDay());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(selectedYear(), selectedMonth(), selectedDay());
                options.listener.onTimeSelect(picked.getTime(), v);
                dismiss();
            }
        });
        if (options.dialog) {
            FrameLayout root = new FrameLayout(context);
            root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            dialog = new Dialog(context);
            dialog.setContentView(root);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /**
     * Outside dialog mode, show and dismiss do nothing here; the library's picker attaches its
     * view to the activity's decor view instead.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private int selectedYear() {
        return start.get(Calendar.YEAR) + year.getCurrentItem();
    }

    private int selectedMonth() {
        return (Integer) month.getAdapter().getItem(month.getCurrentItem()) - 1;
    }

    private int selectedDay() {
        return (Integer) day.getAdapter().getItem(day.getCurrentItem());
    }

    private void fillMonths(int wanted) {
        int y = selectedYear();
        int first = y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) : 0;
        int last = y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) : 11;
        List<Integer> months = new ArrayList<>();
        for (int m = first; m <= last; m++) months.add(m + 1);
        month.setAdapter(new ArrayWheelAdapter<>(months));
        month.setCurrentItem(Math.max(0, Math.min(wanted, last) - first));
    }

    private void fillDays(int wanted) {
        int y = selectedYear();
        int m = selectedMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(y, m, 1);
        boolean startMonth = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH);
        boolean endMonth = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH);
        int first = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int last = endMonth ? end.get(Calendar.DAY_OF_MONTH) : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Integer> days = new ArrayList<>();
        for (int d = first; d <= last; d++) days.add(d);
        day.setAdapter(new ArrayWheelAdapter<>(days));
        day.setCurrentItem(Math.max(0, Math.min(wanted, last) - first));
    }

    private Calendar clamp(Calendar date) {
        return date.before(start) ? start : date.after(end) ? end : date;
    }

    private static Calendar yearsAway(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return calendar;
    }

    private WheelView wheel(Context context, LinearLayout parent) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(false);
        wheel.setItemsVisibleCount(options.itemsVisibleCount);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        return view;
    }
}
