package com.renrelin.Util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Calendar decorators for events (holidays, notices) in the event's colour: a one-day event
 * gets a dot, a longer one a shaded range whose first and last days are also dotted and bold.
 */
public class Decorator {

    private static final float DOT_RADIUS = 5;

    // The days are copied into a HashSet for lookups.
    private abstract static class ColorDaysDecorator implements DayViewDecorator {

        final int color;
        private final HashSet<CalendarDay> dates;

        ColorDaysDecorator(int color, ArrayList<CalendarDay> days) {
            this.color = color;
            // The copy means later changes to the caller's list don't change the marked days;
            // duplicate days collapse.
            this.dates = new HashSet<>(days);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }
    }

    public static class DotSpanDecorator extends ColorDaysDecorator {

        public DotSpanDecorator(int color, ArrayList<CalendarDay> days) {
            super(color, days);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(DOT_RADIUS, color));
        }
    }

    // Shades each day of a range with a light tint of the colour.
    public static class PresentDecorator extends ColorDaysDecorator {

        public PresentDecorator(int color, ArrayList<CalendarDay> days) {
            super(color, days);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Alpha 70 of 255 is about 27%; for example, 0xFFFF0000 becomes 0x46FF0000.
            int tint = Color.argb(70, Color.red(color), Color.green(color), Color.blue(color));
            view.setBackgroundDrawable(new ColorDrawable(tint));
        }
    }

    // First day of a range.
    public static class DotDecorator extends ColorDaysDecorator {

        public DotDecorator(int color, ArrayList<CalendarDay> days) {
            super(color, days);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(DOT_RADIUS, color));
            // Bold on top of the dot sets the range's ends apart from its shaded middle days.
            view.addSpan(new StyleSpan(Typeface.BOLD));
        }
    }

    // Last day of a range, marked as the first.
    public static class DotDecorator1 extends DotDecorator {

        public DotDecorator1(int color, ArrayList<CalendarDay> days) {
            super(color, days);
        }
    }
}
