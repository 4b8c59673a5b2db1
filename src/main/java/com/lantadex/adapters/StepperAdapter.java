/*
 * Feeds a stepper with step instances and titles added at runtime, kept in two lists at matching
 * indices. createStep returns the stored step rather than building one, getCount follows the step
 * list, and getViewModel labels each position with its title.
 */
package com.lantadex.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class StepperAdapter extends com.stepstone.stepper.adapter.AbstractFragmentStepAdapter {
    private Context context;
    private List<com.stepstone.stepper.Step> steps;
    private List<String> titles;

    public StepperAdapter(FragmentManager fm, Context context) {
        super(fm, context);
        this.context = context;
        this.steps = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    @Override
    public com.stepstone.stepper.Step createStep(int position) {
        // Returns the instance passed to addStep, so the same object is given each time this
        // position is asked for.
        return this.steps.get(position);
    }

    @Override
    public int getCount() {
        return this.steps.size();
    }

    public void addStep(com.stepstone.stepper.Step step, String title) {
        this.steps.add(step);
        this.titles.add(title);
        // refresh the stepper after the step list changed
        notifyDataSetChanged();
    }

    @Override
    public com.stepstone.stepper.viewmodel.StepViewModel getViewModel(int position) {
        return new com.stepstone.stepper.viewmodel.StepViewModel.Builder(this.context)
                .setTitle(this.titles.get(position))
                .create();
    }
}
