// Stand-in for material-stepper's StepViewModel (com.stepstone.stepper, not served): what the
// stepper shows about a step, here its title.
package com.stepstone.stepper.viewmodel;

import android.content.Context;

public class StepViewModel {
    private final CharSequence title;

    private StepViewModel(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public static class Builder {
        private CharSequence title;

        public Builder(Context context) {
            // The library takes a Context for resource ids; this stand-in only takes text.
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(title);
        }
    }
}
