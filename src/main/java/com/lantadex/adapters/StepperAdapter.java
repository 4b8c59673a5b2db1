package com.lantadex.adapters;

import android.content.Context;
import android.support.v4.app.l;

import java.util.ArrayList;
import java.util.List;

/**
 * steps and titles are parallel lists: the title at index i labels the step at index i.
 */
public class StepperAdapter extends com.stepstone.stepper.a.a_2 {
    private Context context;
    private List<com.stepstone.stepper.c> steps;
    private List<String> titles;

    public StepperAdapter(l fm, Context context) {
        super(fm, context);
        this.context = context;
        this.steps = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    @Override
    public com.stepstone.stepper.c e(int position) {
        return this.steps.get(position);
    }

    @Override
    public int b() {
        return this.steps.size();
    }

    /**
     * The only writer of both lists, so they always have the same length.
     */
    public void addStep(com.stepstone.stepper.c step, String title) {
        this.steps.add(step);
        this.titles.add(title);
        // refresh the stepper after the step list changed
        c();
    }

    @Override
    public com.stepstone.stepper.b.a_2 f(int position) {
        return new com.stepstone.stepper.b.a_2.a_3(this.context)
                .a(this.titles.get(position))
                .a();
    }
}
