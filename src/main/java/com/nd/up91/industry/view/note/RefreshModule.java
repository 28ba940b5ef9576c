/*
 * Limits a callback to at most once per period, three minutes by default, unless the caller forces
 * it.
 */
package com.nd.up91.industry.view.note;

import com.nd.up91.core.util.Ln;

public class RefreshModule {

    private long visitPeriod = 1000*60*3L;

    private long lastVisit;

    public void setVisitPeriod(long period){
        visitPeriod = period;
    }

    public void setLastVisit(){
        lastVisit = System.currentTimeMillis();
    }

    public void visit(OnVisitListener onVisitListener, boolean force) {
        long visit = System.currentTimeMillis();
        // lastVisit starts at 0, so the first call always runs.
        if (visit - lastVisit >= visitPeriod  || force) {
            // The time is stored before the callback runs, and exceptions are swallowed, so a
            // failed callback still counts as a visit.
            lastVisit = visit;
            if(onVisitListener != null) {
                try {
                    onVisitListener.onVisit();
                } catch (Exception e) {
                }
            }
        }
        // Logs the milliseconds left until the next run; right after a run this equals the full
        // period.
        Ln.v(RefreshModule.class.getName(), " refresh after = " + (visitPeriod - (visit - lastVisit)));
    }

    public interface OnVisitListener {
        void onVisit();
    }
}
