/*
 * Builds, once per instance, a lookup from caller-chosen keys to positions in a sorted array of
 * attribute ids. During construction, subclasses fill two sparse maps through the init hooks:
 * string entries whose names are resolved through ResourceUtils.getAttrId, and int entries used as
 * ids directly. buildIndex then merges, sorts and indexes them, so indexOf(key) gives the slot of
 * that key's id in sortedValues.
 */
package com.fenlanix.internal;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Arrays;

public abstract class AttributeMapping {

    private final SparseArray<String> stringAttributes;
    private final SparseIntArray intAttributes;
    private final SparseIntArray indexByKey;
    public int[] sortedValues;

    AttributeMapping() {
        SparseArray<String> stringAttributes = new SparseArray<String>();
        SparseIntArray intAttributes = new SparseIntArray();
        initStringAttributes(stringAttributes);
        initIntAttributes(intAttributes);
        // Both hooks have already run at this point, so a subclass that overrides neither, or adds
        // nothing, fails here.
        if (stringAttributes.size() == 0 && intAttributes.size() == 0) {
            throw new IllegalStateException("Attributes mappings may not be empty!!!");
        }
        this.stringAttributes = stringAttributes;
        this.intAttributes = intAttributes;
        indexByKey = new SparseIntArray();
        // Sized for every entry, including keys that repeat across the two maps; tempMap keeps
        // only the last value per key, but every value still lands in this array.
        sortedValues = new int[stringAttributes.size() + intAttributes.size()];
        buildIndex();
    }

    /**
     * Collects all attribute values, sorts them and maps each key to the index
     * of its value in the sorted array.
     */
    private void buildIndex() {
        int src_i, dst_i;
        int[] sortedValues = this.sortedValues;
        SparseIntArray tempMap = new SparseIntArray();
        for (src_i = 0, dst_i = 0; src_i < stringAttributes.size(); src_i++, dst_i++) {
            int key = stringAttributes.keyAt(src_i);
            String name = stringAttributes.valueAt(src_i);
            final int value = ResourceUtils.getAttrId(name);
            tempMap.put(key, value);
            sortedValues[dst_i] = value;
        }
        for (src_i = 0; src_i < intAttributes.size(); src_i++, dst_i++) {
            int key = intAttributes.keyAt(src_i);
            int value = intAttributes.valueAt(src_i);
            tempMap.put(key, value);
            sortedValues[dst_i] = value;
        }
        // Example: string key 5 resolving to 30 and int key 2 with value 10 give sortedValues [10,
        // 30], so indexOf(2) is 0 and indexOf(5) is 1.
        Arrays.sort(sortedValues);
        for (src_i = 0; src_i < tempMap.size(); src_i++) {
            int key = tempMap.keyAt(src_i);
            // When values repeat, binarySearch may return any one of the equal slots.
            int index = Arrays.binarySearch(sortedValues, tempMap.valueAt(src_i));
            indexByKey.put(key, index);
        }
    }

    public final int indexOf(int key) {
        // SparseIntArray.get returns 0 for an absent key, which cannot be told apart from index 0.
        return indexByKey.get(key);
    }

    void initStringAttributes(SparseArray<String> stringAttributes) {
    }

    void initIntAttributes(SparseIntArray intAttributes) {
    }

}
