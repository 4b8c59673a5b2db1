// Stand-in for material-stepper's StepAdapter (com.stepstone.stepper, not served): what a
// StepperLayout asks of its adapter.
package com.stepstone.stepper.adapter;

import android.database.DataSetObserver;
import android.view.ViewGroup;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

public interface StepAdapter {

    int getCount();

    StepViewModel getViewModel(int position);

    /**
     * Shows the step at position in the container, hiding the others, and returns it.
     */
    Step showStep(ViewGroup container, int position);

    void registerDataSetObserver(DataSetObserver observer);
}
