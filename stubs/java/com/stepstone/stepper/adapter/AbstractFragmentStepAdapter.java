// Stand-in for material-stepper's AbstractFragmentStepAdapter (com.stepstone.stepper, not served):
// steps are support Fragments shown through the given FragmentManager. A step is created once and
// kept (added, then hidden or shown), so its view and input survive moving between steps.
package com.stepstone.stepper.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

/**
 * Here steps stay added as fragments and are only hidden when another step is shown, whereas the
 * library hands them to a ViewPager through a fragment pager adapter.
 */
public abstract class AbstractFragmentStepAdapter implements StepAdapter {
    private final FragmentManager fragmentManager;
    private final Context context;
    private final SparseArray<Step> createdSteps = new SparseArray<>();
    private final DataSetObservable observable = new DataSetObservable();

    public AbstractFragmentStepAdapter(FragmentManager fm, Context context) {
        this.fragmentManager = fm;
        this.context = context;
    }

    public abstract Step createStep(int position);

    @Override
    public StepViewModel getViewModel(int position) {
        return new StepViewModel.Builder(context).create();
    }

    @Override
    public Step showStep(ViewGroup container, int position) {
        Step step = createdSteps.get(position);
        if (step == null) {
            step = createStep(position);
            createdSteps.put(position, step);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < createdSteps.size(); i++) {
            Fragment other = (Fragment) createdSteps.valueAt(i);
            if (other != step && other.isAdded()) {
                transaction.hide(other);
            }
        }
        Fragment fragment = (Fragment) step;
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        transaction.commitNow();
        return step;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
