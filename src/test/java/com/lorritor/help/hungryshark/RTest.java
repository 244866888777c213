/*
 * Uses reflection to check the consistency of the generated resource class R. One test checks that
 * each int field in R.styleable, named array_attribute, indexes a slot in that array that holds
 * the matching R.attr id. The other test walks every other nested class of R. It requires each id
 * to be unique across them, to carry top byte 0x7f, and to share its upper 16 bits only with ids
 * of the same class.
 */
package com.lorritor.help.hungryshark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class RTest {

    @Test
    public void eachStyleableIndexNamesItsAttributeInItsArray() throws Exception {
        int checked = 0;
        for (Field index : R.styleable.class.getFields()) {
            // Only int fields are indices; the int[] arrays that share this class are skipped.
            if (index.getType() != int.class) continue;
            String name = index.getName();
            // The split is at the first underscore, so Foo_bar_baz reads array Foo and attribute
            // bar_baz.
            int cut = name.indexOf('_');
            int[] array = (int[]) R.styleable.class.getField(name.substring(0, cut)).get(null);
            int attr = R.attr.class.getField(name.substring(cut + 1)).getInt(null);
            assertEquals(name, attr, array[index.getInt(null)]);
            checked++;
        }
        // Without this count the test would pass vacuously if styleable had no index fields.
        assertTrue(checked > 0);
    }

    @Test
    public void eachIdIsUniqueAndEachTypeHasItsOwnBlock() throws Exception {
        Map<Integer, String> owners = new HashMap<>();
        Map<Integer, String> blocks = new HashMap<>();
        for (Class<?> type : R.class.getClasses()) {
            // Styleable is skipped because it holds int[] fields, which getInt cannot read.
            if (type == R.styleable.class) continue;
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                assertNull(name + " repeats an id", owners.put(id, name));
                assertEquals(name, 0x7f, id >>> 24);
                // The shift keeps the top two bytes, so 0x7f020003 falls in block 0x7f02. The
                // first type seen in a block becomes its owner.
                String owner = blocks.putIfAbsent(id >>> 16, type.getSimpleName());
                assertTrue(name + " lies in the block of " + owner, owner == null || owner.equals(type.getSimpleName()));
            }
        }
    }
}
