package com.telnenix.legal.utils.interfaceIml;

public interface OptimizationSlipIml {
    /**
     * Receives a code from the question pager; its users handle 1, a swipe past the last page.
     */
    void onclickIntBack(int position);
}
