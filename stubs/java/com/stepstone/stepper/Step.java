// Stand-in for material-stepper's Step (com.stepstone.stepper, not served): one page of a
// StepperLayout, in practice a support Fragment.
package com.stepstone.stepper;

public interface Step {

    /**
     * Null when the step's input is valid and the stepper may move on.
     */
    VerificationError verifyStep();

    void onSelected();

    void onError(VerificationError error);
}
