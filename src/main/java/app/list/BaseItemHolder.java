/*
 * Base RecyclerView holder that copies a VisitItem's numeric fields and name into its own fields
 * on bind, for subclasses and toString to read.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.visit.VisitItem;

public abstract class BaseItemHolder extends RecyclerView.ViewHolder {
    public int id;
    public int dayPeriod;
    public int dayNumber;
    public int dayStart;
    public int dayEnd;
    public int dayOrder;
    public int dayKind;
    public String dayText;

    public BaseItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * The field names differ from the source: dayEnd takes shareId, dayStart takes level,
     * dayNumber takes endIndex and dayPeriod takes visitCount. Subclasses call this first so that
     * these fields are current before they use them.
     */
    public void bind(VisitItem visitItem) {
        String text = visitItem.name;
        this.dayKind = visitItem.subjectId;
        this.id = visitItem.poiId2;
        this.dayStart = visitItem.level;
        this.dayEnd = visitItem.shareId;
        this.dayNumber = visitItem.endIndex;
        this.dayPeriod = visitItem.visitCount;
        this.dayOrder = visitItem.priority;
        this.dayText = text;
    }

    @Override
    public String toString() {
        return " id " + this.id + " dayPeriod : " + this.dayPeriod + " dayNumber: " + this.dayNumber;
    }
}
