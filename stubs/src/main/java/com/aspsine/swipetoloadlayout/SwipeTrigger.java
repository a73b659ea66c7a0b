// Stand-in for the SwipeToLoadLayout fork's header/footer callbacks (com.aspsine.swipetoloadlayout; not the
// library's code, which no registry serves): told of each stage of a pull.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int yScrolled, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
