// Stand-in for material-stepper's StepperLayout (com.stepstone.stepper, not served): shows the
// adapter's steps one at a time under the step's title, with Back and Next/Complete buttons.
package com.stepstone.stepper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stepstone.stepper.adapter.StepAdapter;

/**
 * Steps are shown one at a time by swapping fragments in a plain container; the library instead
 * pages them in a ViewPager and adds a tab, dot or progress-bar indicator, which this stub lacks.
 */
public class StepperLayout extends LinearLayout {

    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    private final TextView titleText;
    private final FrameLayout stepContainer;
    private final Button backButton;
    private final Button nextButton;

    private StepAdapter adapter;
    /**
     * Here the listener starts as null and must be set before either button is clicked; the
     * library starts with a listener that does nothing.
     */
    private StepperListener listener;
    private int currentPosition;
    private Step currentStep;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setPadding(padding, padding, padding, padding);
        addView(titleText);

        // The step fragments are added to this container by its id.
        stepContainer = new FrameLayout(context);
        stepContainer.setId(View.generateViewId());
        addView(stepContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttonRow = new LinearLayout(context);
        backButton = new Button(context);
        backButton.setText("Back");
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        buttonRow.addView(backButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        nextButton = new Button(context);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        buttonRow.addView(nextButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttonRow);
    }

    public void setAdapter(StepAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showCurrentStep();
            }
        });
        selectStep(0);
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    private void onNextClicked() {
        VerificationError error = currentStep.verifyStep();
        if (error != null) {
            currentStep.onError(error);
            listener.onError(error);
        } else if (currentPosition == adapter.getCount() - 1) {
            listener.onCompleted(nextButton);
        } else {
            selectStep(currentPosition + 1);
        }
    }

    private void onBackClicked() {
        if (currentPosition == 0) {
            listener.onReturn();
        } else {
            selectStep(currentPosition - 1);
        }
    }

    private void selectStep(int position) {
        currentPosition = position;
        if (!showCurrentStep()) {
            return;
        }
        currentStep.onSelected();
        // setAdapter selects the first step before a listener is set.
        if (listener != null) {
            listener.onStepSelected(position);
        }
    }

    /**
     * Shows the step at the current position with its title and button texts; false when the
     * adapter has no steps yet.
     */
    private boolean showCurrentStep() {
        int count = adapter.getCount();
        if (count == 0) {
            return false;
        }
        currentPosition = Math.min(currentPosition, count - 1);
        currentStep = adapter.showStep(stepContainer, currentPosition);
        titleText.setText(adapter.getViewModel(currentPosition).getTitle());
        nextButton.setText(currentPosition == count - 1 ? "Complete" : "Next");
        return true;
    }
}
