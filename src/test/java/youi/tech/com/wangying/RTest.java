/*
 * Uses reflection to check the generated resource class: ids must carry package byte 0x7f, their
 * type's byte and no repeats within a type, and each styleable index must pick its attr's id.
 */
package youi.tech.com.wangying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class RTest {
  /**
   * Expected type byte for each nested resource class, keyed by simple name.
   */
  private static final Map<String, Integer> TYPE_BYTES = new HashMap<>();
  static {
    TYPE_BYTES.put("attr", 0x01);
    TYPE_BYTES.put("drawable", 0x02);
    TYPE_BYTES.put("layout", 0x03);
    TYPE_BYTES.put("anim", 0x04);
    TYPE_BYTES.put("xml", 0x05);
    TYPE_BYTES.put("raw", 0x06);
    TYPE_BYTES.put("string", 0x07);
    TYPE_BYTES.put("bool", 0x08);
    TYPE_BYTES.put("dimen", 0x09);
    TYPE_BYTES.put("color", 0x0a);
    TYPE_BYTES.put("style", 0x0b);
    TYPE_BYTES.put("array", 0x0c);
    TYPE_BYTES.put("id", 0x0d);
    TYPE_BYTES.put("integer", 0x0e);
    TYPE_BYTES.put("plurals", 0x0f);
  }

  @Test
  public void resourceIdsLieInTheirTypeRangeAndAreUnique() throws Exception {
    int types = 0;
    for (Class<?> type : R.class.getClasses()) {
      if (type == R.styleable.class) continue;
      Integer typeByte = TYPE_BYTES.get(type.getSimpleName());
      assertNotNull("unknown type " + type.getSimpleName(), typeByte);
      types++;
      Map<Integer, String> seen = new HashMap<>();
      for (Field field : type.getFields()) {
        String name = type.getSimpleName() + "." + field.getName();
        int id = field.getInt(null);
        // Unsigned shift keeps just the top byte: 0x7f07001a gives 0x7f here and type byte 0x07
        // below, a string.
        assertEquals(name + " package", 0x7f, id >>> 24);
        assertEquals(name + " type", (int) typeByte, (id >> 16) & 0xff);
        // put returns the earlier name when this id was already seen within the type.
        assertNull(name + " shares its id", seen.put(id, name));
      }
    }
    // Every class found was known, so equal counts mean each map entry had a class.
    assertEquals(TYPE_BYTES.size(), types);
  }

  @Test
  public void styleableIndicesPickTheirAttr() throws Exception {
    int indices = 0;
    for (Field field : R.styleable.class.getFields()) {
      // Skips the int[] tables, keeping only index fields.
      if (field.getType() != int.class) continue;
      String name = field.getName();
      // The name splits at its first underscore into table name and attr name.
      String view = name.substring(0, name.indexOf('_'));
      String attr = name.substring(view.length() + 1);
      int[] table = (int[]) R.styleable.class.getField(view).get(null);
      assertEquals("styleable." + name,
          R.attr.class.getField(attr).getInt(null), table[field.getInt(null)]);
      indices++;
    }
    // Exactly 24 index fields are expected.
    assertEquals(24, indices);
  }
}
