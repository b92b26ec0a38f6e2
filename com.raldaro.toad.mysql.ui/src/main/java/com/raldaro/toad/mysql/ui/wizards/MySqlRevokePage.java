/*
 * Shows a confirmation page that lists the privilege items the wizard is about to revoke, in a
 * two-column table of database object and privilege. Each row's text, icon and sort keys come from
 * a PrivilegeVisitor that the row's privilege accepts; the overload picked by the concrete
 * privilege class fills the visitor's fields. Clicking a column header runs
 * ColumnSelectionListener, which updates the page's shared sortedColumn and ascending fields and
 * refreshes the viewer. The comparator then reads those fields on every comparison. createControl
 * reads the wizard's user and privilege set, so the wizard must hold both before the page is
 * built.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.MySqlColumnPrivilege;
import com.raldaro.toad.mysql.model.MySqlDbPrivilege;
import com.raldaro.toad.mysql.model.MySqlProxyPrivilege;
import com.raldaro.toad.mysql.model.MySqlRoutinePrivilege;
import com.raldaro.toad.mysql.model.MySqlTablePrivilege;
import com.raldaro.toad.mysql.model.MySqlUserPrivilege;
import com.raldaro.toad.mysql.model.visitor.IMySqlColumnPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlDbPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlProxyPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlRoutinePrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTablePrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserPrivilegeVisitor;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegeTreeItem;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.AbstractCodePreviewWizardPage;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

public class MySqlRevokePage extends AbstractCodePreviewWizardPage
{
   /**
    * The selection event carries only the TableColumn, so the listener finds the column's index by
    * comparing the source against each table column by identity.
    */
   private class ColumnSelectionListener extends SelectionAdapter
   {
      /**
       * A repeat click on the same column flips ascending between 1 and -1, so clicking column 0
       * twice from the start gives -1 and then 1 again. A click on the other column resets
       * ascending to 1 and makes that column the primary key.
       */
      private void setSortColumn(int column)
      {
         if (sortedColumn == column)
         {
            ascending = ascending * -1;
         }
         else
         {
            ascending = 1;
            sortedColumn = column;
         }
      }

      @Override
      public void widgetSelected(SelectionEvent e)
      {
         TableColumn column = (TableColumn) e.getSource();

         for (int i = 0; i < revokeTableViewer.getTable().getColumnCount(); i++)
         {
            if (revokeTableViewer.getTable().getColumn(i) == column)
            {
               setSortColumn(i);

               // ascending only ever holds 1 or -1, so 1 shows the up arrow and -1 the down arrow.
               revokeTableViewer.getTable().setSortDirection(ascending == 1 ? SWT.UP : SWT.DOWN);
               revokeTableViewer.getTable().setSortColumn(column);
               // refresh re-sorts through MySqlUserPrivilegeComparator, which reads the
               // sortedColumn and ascending values set just above.
               revokeTableViewer.refresh();
               // The search stops at the first match; a source that matches no column changes
               // neither the sort state nor the header.
               return;
            }
         }
      }
   }

   /**
    * Rows are sorted by the clicked column first, with the other column as tie-breaker. Each
    * partial comparison is multiplied by ascending, so both keys reverse together.
    */
   private class MySqlUserPrivilegeComparator extends ViewerComparator
   {
      @Override
      public int compare(Viewer viewer, Object e1, Object e2)
      {
         MySqlPrivilegeTreeItem priv1 = (MySqlPrivilegeTreeItem) e1;
         MySqlPrivilegeTreeItem priv2 = (MySqlPrivilegeTreeItem) e2;

         // Two visitors are needed because accept overwrites every field of the visitor it fills.
         PrivilegeVisitor privilegeVisitor1 = new PrivilegeVisitor();
         PrivilegeVisitor privilegeVisitor2 = new PrivilegeVisitor();

         priv1.getPrivilege().accept(privilegeVisitor1);
         priv2.getPrivilege().accept(privilegeVisitor2);

         int result;
         if (sortedColumn == 0)
         {
            result = compareDatabaseObject(privilegeVisitor1, privilegeVisitor2);
            result = (result == 0) ? comparePrivilege(priv1, priv2) : result;
         }
         else
         {
            result = comparePrivilege(priv1, priv2);
            result = (result == 0) ? compareDatabaseObject(privilegeVisitor1, privilegeVisitor2) : result;
         }

         return result;
      }

      private int compareDatabaseObject(PrivilegeVisitor privilegeVisitor1, PrivilegeVisitor privilegeVisitor2)
      {
         // Keys are taken in order: server-level rows first, then schema name, then object name.
         // For example, a "Server" row against a database row "sales" gives -1 from
         // compareServerNode, and with ascending at -1 the result becomes 1, so the server row
         // moves after it.
         int result = ascending * compareServerNode(privilegeVisitor1, privilegeVisitor2);
         result = (result == 0) ? ascending * privilegeVisitor1.getDboSchemaName().compareTo(privilegeVisitor2.getDboSchemaName()) : result;
         result = (result == 0) ? ascending * privilegeVisitor1.getDboName().compareTo(privilegeVisitor2.getDboName()) : result;
         return result;
      }

      private int comparePrivilege(MySqlPrivilegeTreeItem priv1, MySqlPrivilegeTreeItem priv2)
      {
         // This orders by the privilege values' own compareTo, not by the displayed privilege
         // text.
         return ascending * priv1.getPrivilege().getPrivilege().compareTo(priv2.getPrivilege().getPrivilege());
      }

      /**
       * Returns only -1, 0 or 1. When neither side is a server node it returns 0, so the schema
       * name decides.
       */
      private int compareServerNode(PrivilegeVisitor privilegeVisitor1, PrivilegeVisitor privilegeVisitor2)
      {
         if (EMySqlPrivilegeTreeNodeType.SERVER == privilegeVisitor1.getDboNodeType() && EMySqlPrivilegeTreeNodeType.SERVER == privilegeVisitor2.getDboNodeType())
         {
            return 0;
         }
         else if (EMySqlPrivilegeTreeNodeType.SERVER == privilegeVisitor1.getDboNodeType())
         {
            return -1;
         }
         else if (EMySqlPrivilegeTreeNodeType.SERVER == privilegeVisitor2.getDboNodeType())
         {
            return 1;
         }
         return 0;
      }
   }

   /**
    * A single accept call selects the overload for the concrete privilege type. Each overload sets
    * all five fields, so the getters are meaningful only after accept.
    */
   private class PrivilegeVisitor implements IMySqlUserPrivilegeVisitor,
         IMySqlColumnPrivilegeVisitor,
         IMySqlDbPrivilegeVisitor,
         IMySqlRoutinePrivilegeVisitor,
         IMySqlTablePrivilegeVisitor,
         IMySqlProxyPrivilegeVisitor,
         IDboVisitor
   {
      /**
       * The routine type is compared exactly; any other value, including a different case, is
       * treated as a procedure.
       */
      private static final String FUNCTION_IDENTIFIER = "FUNCTION";

      private Image dboImage;
      private String dboName;
      private EMySqlPrivilegeTreeNodeType dboNodeType;
      private String dboSchemaName;
      private String privilegeText;

      public Image getDboImage()
      {
         return dboImage;
      }

      public String getDboName()
      {
         return dboName;
      }

      public EMySqlPrivilegeTreeNodeType getDboNodeType()
      {
         return dboNodeType;
      }

      public String getDboSchemaName()
      {
         return dboSchemaName;
      }

      public String getPrivilegeText()
      {
         return privilegeText;
      }

      @Override
      public void visit(IDbo dbo)
      {
         // This is the fallback for a dbo that no specific overload matches. It gives empty
         // strings and a null node type, so the row shows a blank label with an empty icon and
         // sorts as a non-server object.
         dboName = "";
         dboSchemaName = "";
         dboImage = ImageAdapter.EMPTY_16.getImage();
         privilegeText = "";
         dboNodeType = null;
      }

      @Override
      public void visit(MySqlColumnPrivilege privilege)
      {
         // A column privilege is shown and sorted under its database and table.
         dboName = privilege.getTableName();
         dboSchemaName = privilege.getDbName();
         dboImage = ImageAdapter.COLUMN.getImage();
         dboNodeType = EMySqlPrivilegeTreeNodeType.COLUMN;
         privilegeText = DboNameFactory.createDisplayName(privilege);
      }

      @Override
      public void visit(MySqlDbPrivilege privilege)
      {
         dboName = "";
         // Only the database overload strips escape characters from the database name; the other
         // overloads use the name as returned.
         dboSchemaName = MySqlUserUtils.removeEscapeCharacters(privilege.getDbName());
         dboImage = ImageAdapter.DATABASE.getImage();
         dboNodeType = EMySqlPrivilegeTreeNodeType.DATABASE;
         privilegeText = DboNameFactory.createDisplayName(privilege);
      }

      @Override
      public void visit(MySqlProxyPrivilege privilege)
      {
         // A proxy row shows the other side of the proxy relationship. When the wizard's user is
         // the proxied account, the row shows the granting user@host; otherwise it shows the
         // proxied user@host. For example, with user bob and host %, a privilege proxied to bob@%
         // from alice@localhost displays "alice@localhost".
         if (privilege.isProxyAllUsers())
         {
            dboName = "";
            dboSchemaName = "''@''";
         }
         else
         {
            dboName = "";
            dboSchemaName = (wizard.getUser().getUserName().equals(privilege.getProxiedUserName()) && wizard.getUser().getHost().equals(privilege.getProxiedHost())) ? String.format("%s@%s", privilege.getUserName(), privilege.getHost())
                  : String.format("%s@%s", privilege.getProxiedUserName(), privilege.getProxiedHost());
         }

         // The same user-and-host test picks PROXY_USER as the icon when the wizard's user is the
         // proxied account, and PROXIED_USER otherwise.
         dboImage = (wizard.getUser().getUserName().equals(privilege.getProxiedUserName()) && wizard.getUser().getHost().equals(privilege.getProxiedHost())) ? ImageAdapter.PROXY_USER.getImage()
               : ImageAdapter.PROXIED_USER.getImage();
         dboNodeType = EMySqlPrivilegeTreeNodeType.PROXY_USER;
         // Proxy rows show the privilege value's enum name instead of the display name used by the
         // other overloads.
         privilegeText = privilege.getPrivilege().name();
      }

      @Override
      public void visit(MySqlRoutinePrivilege privilege)
      {
         dboName = privilege.getRoutineName();
         dboSchemaName = privilege.getDbName();

         if (FUNCTION_IDENTIFIER.equals(privilege.getRoutineType()))
         {
            dboImage = ImageAdapter.FUNCTION.getImage();
            dboNodeType = EMySqlPrivilegeTreeNodeType.FUNCTION;
         }
         else
         {
            dboImage = ImageAdapter.PROCEDURE.getImage();
            dboNodeType = EMySqlPrivilegeTreeNodeType.PROCEDURE;
         }
         privilegeText = DboNameFactory.createDisplayName(privilege);
      }

      @Override
      public void visit(MySqlTablePrivilege privilege)
      {
         dboName = privilege.getTableName();
         dboSchemaName = privilege.getDbName();
         dboImage = ImageAdapter.TABLE_VIEW.getImage();
         dboNodeType = EMySqlPrivilegeTreeNodeType.TABLE_VIEW;
         privilegeText = DboNameFactory.createDisplayName(privilege);
      }

      @Override
      public void visit(MySqlUserPrivilege privilege)
      {
         dboName = "";
         // dboName stays empty, so the label shows just "Server".
         dboSchemaName = "Server";
         dboImage = ImageAdapter.SERVER.getImage();
         dboNodeType = EMySqlPrivilegeTreeNodeType.SERVER;
         privilegeText = DboNameFactory.createDisplayName(privilege);
      }
   }

   /**
    * A fresh visitor is built for each cell update, so every cell re-visits its privilege.
    */
   private class RevokeCellLabelProvider extends CellLabelProvider
   {
      private String getText(PrivilegeVisitor privilegeVisitor)
      {
         // Schema and name are joined with a dot when the name is non-empty, so "sales" and
         // "orders" become "sales.orders". Database, server and proxy rows leave the name empty
         // and show the schema part alone. String.valueOf turns a null schema into "null".
         return !"".equals(privilegeVisitor.getDboName()) ? new StringBuilder(String.valueOf(privilegeVisitor.getDboSchemaName())).append(".").append(privilegeVisitor.getDboName()).toString() : privilegeVisitor
               .getDboSchemaName();
      }

      @Override
      public void update(ViewerCell cell)
      {
         if (cell.getElement() instanceof MySqlPrivilegeTreeItem)
         {
            MySqlPrivilegeTreeItem item = (MySqlPrivilegeTreeItem) cell.getElement();
            PrivilegeVisitor privilegeVisitor = new PrivilegeVisitor();
            item.getPrivilege().accept(privilegeVisitor);

            // Column 0 gets both text and icon; column 1 gets only the privilege text.
            if (cell.getColumnIndex() == 0)
            {
               cell.setText(getText(privilegeVisitor));
               cell.setImage(privilegeVisitor.getDboImage());
            }
            else if (cell.getColumnIndex() == 1)
            {
               cell.setText(privilegeVisitor.getPrivilegeText());
            }
         }
      }
   }

   private static final int DATABASE_OBJECT_WIDTH = 300;
   private static final int PRIVILEGE_WIDTH = 200;
   private static final int REVOKE_TABLE_HEIGHT = 300;
   /**
    * The sort direction factor is shared by the listener and the comparator and only ever holds 1
    * or -1.
    */
   private int ascending = 1;

   /**
    * Both headers share one listener, which tells them apart by the event source.
    */
   private final SelectionListener columnSelectionListener = new ColumnSelectionListener();

   private TableViewer revokeTableViewer;

   /**
    * Holds the index of the column used as the primary sort key. Its starting value 0 matches the
    * initial sort indicator set in createControl.
    */
   private int sortedColumn = 0;

   private final MySqlRevokeWizard wizard;

   public MySqlRevokePage(MySqlRevokeWizard wizard)
   {
      super("Revoke");
      setTitle("Revoke");
      setDescription("Confirm change of privileges.");

      this.wizard = wizard;
   }

   @Override
   public void createControl(Composite parent)
   {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout gl = new GridLayout(2, false);
      composite.setLayout(gl);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

      Label imageLabel = new Label(composite, SWT.NONE);
      imageLabel.setImage(ImageAdapter.WARNING.getImage());

      Label label = new Label(composite, SWT.NONE);
      label.setLayoutData(new GridData());
      label.setText(NLS.bind("Are you sure you want to revoke privileges from user {0}?", wizard.getUser().getName()));

      // The two empty labels fill the second row of the two-column grid, leaving a blank line
      // above the table, which spans both columns.
      new Label(composite, SWT.NONE);
      new Label(composite, SWT.NONE);

      revokeTableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
      revokeTableViewer.getTable().setHeaderVisible(true);
      revokeTableViewer.getTable().setLinesVisible(true);

      GridData revokeTableGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
      revokeTableGridData.heightHint = REVOKE_TABLE_HEIGHT;
      revokeTableViewer.getTable().setLayoutData(revokeTableGridData);

      TableViewerColumn viewerColumn = new TableViewerColumn(revokeTableViewer, SWT.NONE);
      TableColumn databaseObjectColumn = viewerColumn.getColumn();
      databaseObjectColumn.setText("Database Object");
      databaseObjectColumn.setWidth(DATABASE_OBJECT_WIDTH);
      databaseObjectColumn.addSelectionListener(columnSelectionListener);

      viewerColumn = new TableViewerColumn(revokeTableViewer, SWT.NONE);
      TableColumn privilegeColumn = viewerColumn.getColumn();
      privilegeColumn.setText("Privilege");
      privilegeColumn.setWidth(PRIVILEGE_WIDTH);
      privilegeColumn.addSelectionListener(columnSelectionListener);

      // The initial indicator matches the starting state of sortedColumn 0 and ascending 1.
      revokeTableViewer.getTable().setSortColumn(revokeTableViewer.getTable().getColumn(0));
      revokeTableViewer.getTable().setSortDirection(SWT.UP);

      revokeTableViewer.setContentProvider(ArrayContentProvider.getInstance());
      revokeTableViewer.setLabelProvider(new RevokeCellLabelProvider());
      revokeTableViewer.setComparator(new MySqlUserPrivilegeComparator());
      // toArray returns a new array, so the viewer lists the items the set holds at this call.
      revokeTableViewer.setInput(wizard.getPrivilegesToRevoke().toArray());

      setControl(composite);
   }
}
