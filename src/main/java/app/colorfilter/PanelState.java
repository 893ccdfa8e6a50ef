package app.colorfilter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/**
 * A base class for the panel state(s), contains the define method and variables of the states.
 */
public abstract class PanelState {
    private int enterAnim;
    private int exitAnim;
    private int popEnterAnim;
    private int popExitAnim;


    /**
     * Gets the value of the field enterAnim.
     *
     */
    public int getEnterAnim() {
        return enterAnim;
    }

    /**
     * Gets the value of the field exitAnim.
     *
     */
    public int getExitAnim() {
        return exitAnim;
    }

    /**
     * Gets the value of the field popEnterAnim.
     *
     */
    public int getPopEnterAnim() {
        return popEnterAnim;
    }

    /**
     * Gets the value of the field popExitAnim.
     *
     */
    public int getPopExitAnim() {
        return popExitAnim;
    }

    /**
     * Called when creating the current state.
     */
    public void onCreate() {
    }

    /**
     * Called when press the upButton.
     */
    public void onUpButtonClicked() {
    }

    /**
     * Called when press the action button.
     */
    public void onActionButtonClicked() {
    }

    /**
     * Called when press the extra Button.
     */
    public void onExtraActionButtonClicked() {
    }

    /**
     * Called when press the extra2 Button.
     */
    public void onExtraActionButton2Clicked() {
    }

    /**
     * Called when press the back Button.
     */
    public void onBackPressed() {
    }

    /**
     * Called when the screen is touched.
     */
    public void onScreenTouch() {
    }

    /**
     * Called when another state is pushed on top of this one.
     */
    public void onPause() {
    }

    /**
     * Called when resumes to the current state
     */
    public void onResume() {
    }

    /**
     * Called when exits the current state.
     */
    public void onCleanup() {
    }

    /**
     * No-op by default, like the other callbacks; subclasses override only what they need.
     */
    public void onEnter() {
    }


    /**
     * Stack of panel states; the last element is the active one, and each dispatched event is
     * appended to history.
     */
    public static class StateStack {
        private final Deque<PanelState> stack = new ArrayDeque<>();
        private final ArrayList<String> history = new ArrayList<String>();


        private final String getTopStateName() {
            // getLast throws NoSuchElementException on an empty stack, so the dispatch methods
            // need at least one pushed state.
            return stack.getLast().toString();
        }

        // pushes a new state on top of the stack
        public final void push(PanelState state) {
            // The outgoing state is paused before the new one is added; on an empty stack this
            // pauses a throwaway no-op state.
            PanelState paused = getCurrentState();
            paused.onPause();
            history.add(paused + ": onPause");
            stack.add(state);
            history.add(state + ": add");
            onStateChanged(state);
            history.add(state + ": onStateChanged");

            // onCreate runs only after onStateChanged has seen the new state.
            state.onCreate();
            history.add(state + ": onCreate");
        }

        // forwards onActionButtonClicked to the current state
        public final void dispatchActionButtonClicked() {
            history.add(getTopStateName() + ": onActionButtonClicked");
            getCurrentState().onActionButtonClicked();
        }

        // forwards onBackPressed to the current state
        public final void dispatchBackPressed() {
            history.add(getTopStateName() + ": onBackPressed");
            getCurrentState().onBackPressed();
        }

        // forwards onExtraActionButtonClicked to the current state
        public final void dispatchExtraActionButton() {
            history.add(getTopStateName() + ": onExtraActionButtonClicked");
            getCurrentState().onExtraActionButtonClicked();
        }

        // forwards onExtraActionButton2Clicked to the current state
        public final void dispatchExtraActionButton2() {
            history.add(getTopStateName() + ": onExtraActionButton2Clicked");
            getCurrentState().onExtraActionButton2Clicked();
        }

        // forwards onScreenTouch to the current state
        public final void dispatchScreenTouch() {
            history.add(getTopStateName() + ": onScreenTouch");
            getCurrentState().onScreenTouch();
        }

        // forwards onUpButtonClicked to the current state
        public final void dispatchUpButton() {
            history.add(getTopStateName() + ": onUpButtonClicked");
            getCurrentState().onUpButtonClicked();
        }

        // subclasses handle the state change
        public void onStateChanged(PanelState newState) {
            // push and pop both call this, and this body throws NullPointerException, so
            // subclasses must override it.
            throw null;
        }

        public final PanelState getCurrentState() {
            PanelState state = stack.peekLast();
            // A fresh empty state stands in when nothing is pushed, so callers never get null.
            return state != null ? state : new PanelState() {
            };
        }

        public final void pop() {
            PanelState state = stack.pollLast();
            if (state != null) {
                state.onCleanup();
                history.add(state + ": onCleanup");
            }

            // The state below the removed one resumes before onStateChanged reports it.
            state = getCurrentState();
            state.onResume();
            history.add(state + ": onResume");

            onStateChanged(state);
            history.add(state + ": onStateChanged");
        }


    }

}
