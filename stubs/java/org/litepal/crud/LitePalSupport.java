// Replacement written for this project from its callers: LitePal's model base class. A model is
// stored as one row of the SQLite table made from its fields (see ModelTable).
package org.litepal.crud;

public class LitePalSupport {
    private long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /**
     * 0 marks the model as not yet saved, so the next save inserts a new row.
     */
    public void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    public boolean save() {
        return ModelTable.of(getClass()).save(this) > 0;
    }

    /**
     * Writes the fields this model holds apart from a new model's values to every row that
     * matches conditions[0] with conditions[1..] as its arguments. Returns the rows changed.
     */
    public int updateAll(String... conditions) {
        return ModelTable.of(getClass()).updateChanged(this, conditions);
    }
}
