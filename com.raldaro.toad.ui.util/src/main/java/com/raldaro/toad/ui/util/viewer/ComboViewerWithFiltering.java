/*
 * A ComboViewer that narrows or jumps through its items as the user types. For an editable Combo,
 * it adds a ViewerFilter that keeps items whose text starts with the typed text, ignoring case. It
 * also adds a key listener that re-sets the input, so the filter reruns and the drop-down list
 * reopens. For read-only Combo and CCombo widgets, key listeners build a typed prefix, reset after
 * an 800 ms pause, and select the first matching item. None of these listeners is added on Linux.
 */
package com.raldaro.toad.ui.util.viewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ComboViewerWithFiltering extends ComboViewer {
   /**
    * Pause in milliseconds after which the read-only listeners start a new prefix.
    */
   private static final int DELAY = 800;
   /**
    * Drop-down height in rows. The editable listener also compares the filtered item count against
    * it.
    */
   private static final int VISIBLE_ITEMS_COUNT = 8;
   private final boolean isReadOnly;

   private final class ComboKeyListener implements KeyListener {
      private final Combo combo;
      /**
       * Filtered strings from the last refresh. It stays null until the first refresh and is then
       * used to skip refreshes whose result is unchanged.
       */
      private String[] lastItems;
      /**
       * Combo text captured on key press and compared on release, to tell whether the key changed
       * the text.
       */
      private String text = "";

      private ComboKeyListener(Combo combo) {
         this.combo = combo;
      }

      /**
       * Compares lastItems element by element. Callers must check lastItems for null first.
       */
      private boolean itemsEquals(String[] filteredItems) {
         if (filteredItems.length != this.lastItems.length) {
            return false;
         }
         for (int i = 0; i < this.lastItems.length; i++) {
            if (!this.lastItems[i].equals(filteredItems[i])) {
               return false;
            }
         }
         return true;
      }

      @Override
      public void keyPressed(KeyEvent e) {
         this.text = this.combo.getText();
      }

      @Override
      public void keyReleased(KeyEvent e) {
         switch (e.keyCode) {
            case SWT.TAB:
            case SWT.ARROW_UP:
            case SWT.ARROW_DOWN:
            case SWT.ARROW_LEFT:
            case SWT.ARROW_RIGHT:
            case SWT.PAGE_UP:
            case SWT.PAGE_DOWN:
               return;
            default:
               // Backspace always refilters. Other keys refilter only when the text changed
               // between press and release, so keys that alter nothing are skipped.
               if (e.keyCode != SWT.BS && this.text.equals(this.combo.getText())) {
                  return;
               }
               break;
         }
         // Repeats the filter's prefix match over the input's map keys, iterable elements or
         // string array, using each one's toString. The result only decides whether anything
         // changed; any other input type leaves the array empty.
         String[] filteredItems = new String[0];
         if (ComboViewerWithFiltering.this.getInput() instanceof Map) {
            Map<?, ?> map = (Map) ComboViewerWithFiltering.this.getInput();
            filteredItems = map.keySet().stream().map(Object::toString).filter(item -> ComboViewerWithFiltering.this.filterItem(item, this.combo.getText())).toArray(i -> {
               return new String[i];
            });
         } else if (ComboViewerWithFiltering.this.getInput() instanceof Iterable) {
            Iterator<?> it = ((Iterable) ComboViewerWithFiltering.this.getInput()).iterator();
            List<String> items = new ArrayList<>();
            while (it.hasNext()) {
               items.add(it.next().toString());
            }
            filteredItems = items.stream().filter(item -> {
               return ComboViewerWithFiltering.this.filterItem(item, this.combo.getText());
            }).toArray(i -> {
               return new String[i];
            });
         } else if (ComboViewerWithFiltering.this.getInput() instanceof String[]) {
            filteredItems = Arrays.stream((String[]) ComboViewerWithFiltering.this.getInput()).filter(item -> {
               return ComboViewerWithFiltering.this.filterItem(item, this.combo.getText());
            }).toArray(i -> {
               return new String[i];
            });
         }
         if (this.lastItems != null && itemsEquals(filteredItems)) {
            return;
         }
         // Redraw is turned off while the text and input are reset repeatedly, so only the final
         // state is painted.
         this.combo.setRedraw(false);
         // The typed text is saved so it can be restored after setInput repopulates the combo.
         String text = this.combo.getText();
         this.combo.setVisibleItemCount(VISIBLE_ITEMS_COUNT);
         // With no input, the combo's current items become the input. When between one and seven
         // items match, the list is reset and reopened once here, before the unconditional pass
         // below. Example: 3 matches against 8 visible rows take this branch; 0 or 12 matches do
         // not.
         if (ComboViewerWithFiltering.this.getInput() == null || (filteredItems.length > 0 && filteredItems.length < this.combo.getVisibleItemCount())) {
            this.combo.setText("");
            ComboViewerWithFiltering.this.setInput(ComboViewerWithFiltering.this.getInput() == null ? this.combo.getItems() : ComboViewerWithFiltering.this.getInput());
            this.combo.setListVisible(this.combo.getItemCount() != 0);
         }
         this.combo.setText(text);
         // Setting the same input again makes the viewer refresh and rerun ComboItemFilter against
         // the restored text. The list is shown only when some items remain.
         ComboViewerWithFiltering.this.setInput(ComboViewerWithFiltering.this.getInput() == null ? this.combo.getItems() : ComboViewerWithFiltering.this.getInput());
         this.combo.setListVisible(this.combo.getItemCount() != 0);
         this.combo.setText(text);
         // An empty selection range at the text's length puts the caret at the end.
         this.combo.setSelection(new Point(text.length(), text.length()));
         this.lastItems = filteredItems;
         this.combo.setRedraw(true);
         this.combo.redraw();
      }
   }

   private abstract class AbstractComboKeyListener implements KeyListener {
      /**
       * Time of the previous key press in milliseconds. Its start value of zero makes the first
       * press always begin a fresh prefix.
       */
      long lastPressed = 0;
      protected String text = "";

      @Override
      public void keyPressed(KeyEvent e) {
         // typed prefix resets after a pause
         if (System.currentTimeMillis() - this.lastPressed > DELAY) {
            this.text = "";
         }
         // Modifier keys are left out of the prefix; every other key appends its character.
         // Example: typing 'a' then 'b' within 800 ms builds "ab", while a longer pause before 'b'
         // gives just "b".
         switch (e.keyCode) {
            case SWT.ALT:
            case SWT.SHIFT:
            case SWT.CTRL:
            case SWT.COMMAND:
               break;
            default:
               String current = this.text;
               this.text = new StringBuilder(String.valueOf(current)).append(e.character).toString();
               break;
         }
         this.lastPressed = System.currentTimeMillis();
      }
   }

   private final class CComboReadOnlyKeyListener extends AbstractComboKeyListener {
      private final CCombo combo;

      private CComboReadOnlyKeyListener(CCombo combo) {
         super();
         this.combo = combo;
      }

      @Override
      public void keyReleased(KeyEvent e) {
         // Selects the first item whose lower-cased text starts with the prefix. If none matches,
         // the prefix is cleared so the next key starts over.
         boolean found = false;
         for (int i = 0; i < this.combo.getItems().length; i++) {
            // An empty prefix never selects anything, so a reset keeps the current selection.
            if (this.text.length() != 0 && this.combo.getItem(i).toString().toLowerCase().startsWith(this.text.toLowerCase())) {
               this.combo.select(i);
               found = true;
               break;
            }
         }
         if (!found) {
            this.text = "";
         }
      }
   }

   private final class ComboItemFilter extends ViewerFilter {
      private final Combo combo;

      private ComboItemFilter(Combo combo) {
         this.combo = combo;
      }

      @Override
      public boolean select(Viewer viewer, Object parentElement, Object element) {
         // The combo text is read on every filter pass, so the visible items follow what is typed,
         // and empty text keeps every item.
         String text = this.combo.getText();
         return ComboViewerWithFiltering.this.filterItem(element.toString(), text);
      }
   }

   private final class ComboReadOnlyKeyListener extends AbstractComboKeyListener {
      private final Combo combo;

      private ComboReadOnlyKeyListener(Combo combo) {
         super();
         this.combo = combo;
      }

      @Override
      public void keyReleased(KeyEvent e) {
         // Same prefix search as the CCombo listener, applied to a Combo.
         boolean found = false;
         for (int i = 0; i < this.combo.getItems().length; i++) {
            // As in the CCombo variant, an empty prefix never selects anything here.
            if (this.text.length() != 0 && this.combo.getItem(i).toString().toLowerCase().startsWith(this.text.toLowerCase())) {
               this.combo.select(i);
               found = true;
               break;
            }
         }
         if (!found) {
            this.text = "";
         }
      }
   }

   /**
    * A read-only CCombo gets prefix selection outside Linux. An editable CCombo gets neither the
    * filter nor any key listener here.
    */
   public ComboViewerWithFiltering(CCombo combo) {
      super(combo);
      setContentProvider(ArrayContentProvider.getInstance());
      this.isReadOnly = (combo.getStyle() & SWT.READ_ONLY) != 0;
      if (!Util.isLinux() && this.isReadOnly) {
         combo.addKeyListener(new CComboReadOnlyKeyListener(combo));
      }
   }

   public ComboViewerWithFiltering(Combo combo) {
      super(combo);
      setContentProvider(ArrayContentProvider.getInstance());
      this.isReadOnly = (combo.getStyle() & SWT.READ_ONLY) != 0;
      // Outside Linux, a read-only combo gets prefix selection, while an editable one gets both
      // the filter and the refiltering key listener.
      if (!Util.isLinux()) {
         if (this.isReadOnly) {
            combo.addKeyListener(new ComboReadOnlyKeyListener(combo));
         } else {
            addFilter(new ComboItemFilter(combo));
            combo.addKeyListener(new ComboKeyListener(combo));
         }
      }
      combo.addListener(16, e -> {
         // Looks up the exact combo text among the items and selects it, so typed text equal to an
         // item becomes a real selection. No match leaves the selection as it is.
         int index = getCombo().indexOf(getCombo().getText());
         if (index != -1) {
            getCombo().select(index);
         }
      });
   }

   public ComboViewerWithFiltering(Composite parent) {
      this(parent, 2056);
   }

   public ComboViewerWithFiltering(Composite parent, int style) {
      this(new Combo(parent, style));
   }

   @Override
   public IStructuredSelection getSelection() {
      // Narrows the return type; the cast assumes the inherited selection is always structured.
      return (IStructuredSelection) super.getSelection();
   }

   /**
    * Empty text matches every item; otherwise the match is a case-insensitive prefix test.
    * Example: "ab" matches "Abc" but not "cab".
    */
   private boolean filterItem(String item, String comboText) {
      if (comboText.length() == 0) {
         return true;
      }
      return item.toLowerCase().startsWith(comboText.toLowerCase());
   }
}
