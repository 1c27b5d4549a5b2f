/*
 * A month calendar panel: a table of seven columns and six rows shows the month held in the shared
 * calendar gc, with the weekday initials as its header and a combo box below. The setters change
 * gc and call aggiorna, which recomputes the grid offset and repaints. The inner model both
 * supplies the day numbers and paints each cell. A click on a day of the shown month moves gc to
 * that day.
 */
package zentedor.comuni;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class Calendario extends JPanel {
	private int anno, mese, giorno;

	/**
	 * Holds the shown date; the model reads it through clones and changes it directly only when a
	 * day is picked.
	 */
	GregorianCalendar gc = new GregorianCalendar();
	JPanel jPanel1 = new JPanel();
	JTable jTable1 = new JTable();

	public Calendario() {
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	ModelloMese modello = new ModelloMese();
	JPanel jPanel2 = new JPanel();
	JComboBox jComboBox1 = new JComboBox();
	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setMaximumSize(new Dimension(150, 100));
		this.setMinimumSize(new Dimension(150, 100));
		this.setPreferredSize(new Dimension(150, 100));
		this.setSize(new Dimension(150, 100));
		jTable1.setRowHeight( 15 );
		jTable1.setRowSelectionAllowed( false );
		jTable1.setModel( modello );
		jPanel1.setMaximumSize(new Dimension(150, 105));
		jPanel1.setMinimumSize(new Dimension(150, 105));
		jPanel1.setPreferredSize(new Dimension(150, 105));
		jPanel1.setSize(new Dimension(150, 105));
		jPanel1.setBounds(new Rectangle(0, 0, 150, 130));
		jComboBox1.setPreferredSize(new Dimension(130, 25));
		this.add(jPanel1, null);
		jPanel1.setLayout(new BorderLayout());
		jPanel1.add( jTable1, BorderLayout.CENTER );
		jPanel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(jComboBox1, null);
		// The table is not in a scroll pane, so its header shows only if it is placed here by
		// hand.
		jPanel1.add( jTable1.getTableHeader(), BorderLayout.NORTH );
		// Every column reports String, so the model itself paints every cell.
		jTable1.setDefaultRenderer( String.class, modello );
		jTable1.addMouseListener( new MouseAdapter(){
				public void mouseClicked( MouseEvent e ){
					modello.setGiorno( jTable1.getSelectedRow(), jTable1.getSelectedColumn() );
				}
			} );
	}

	public void setAnno( int anno ){
		gc.set( gc.YEAR, anno );
		modello.aggiorna();
	}

	public int getAnno(){
		return gc.get( gc.YEAR );
	}

	public void setMese( int mese ){
		gc.set( gc.MONTH, mese-1 );
		modello.aggiorna();
	}

	public int getMese(){
		// MONTH counts from 0, so March is stored as 2 and returned as 3; setMese takes the one
		// back off.
		return gc.get( gc.MONTH )+1;
	}

	public void setGiorno( int giorno ){
		gc.set( gc.DATE, giorno );
		modello.aggiorna();
	}

	public int getGiorno(){
		return gc.get( gc.DATE );
	}

	class ModelloMese extends AbstractTableModel implements TableCellRenderer {
		int offset;
		public ModelloMese(){
			aggiorna();
		}

		/**
		 * The cells before day 1 of the shown month under the Monday-to-Sunday headers, less one
		 * as DATE starts at 1; the grid is then repainted.
		 */
		void aggiorna(){
			GregorianCalendar primo = (GregorianCalendar)gc.clone();
			primo.set( gc.DATE, 1 );
			// Example: a month starting on Wednesday has DAY_OF_WEEK 4, so (4+5)%7-1 gives 1, and
			// cell (0,2) maps to 2-1, day 1. A Monday start gives -1, so offset ranges from -1 to
			// 5.
			offset = ( primo.get( gc.DAY_OF_WEEK )+5 )%7-1;
			fireTableDataChanged();
		}

		public Class getColumnClass( int col ){
			return String.class;
		}

		public Object getValueAt( int row, int col ){
			GregorianCalendar temp = (GregorianCalendar)gc.clone();
			// Dates below 1 or past the month's end roll into the neighbouring month on the clone.
			// In that Wednesday month, cell (0,0) asks for date -1 and so shows the previous
			// month's last-but-one day.
			temp.set( gc.DATE, col+row*7-offset );
			return Integer.toString( temp.get( gc.DAY_OF_MONTH ) );
		}

		public boolean isCellEditable( int row, int col ){
			return false;
		}

		public int getColumnCount(){
			return 7;
		}

		public int getRowCount(){
			// Six weeks fit any month: with offset 5, day 31 falls in cell 36 of the 42.
			return 6;
		}

		public String getColumnName( int col ){
			switch( col ){
				case 0 : return "L";
				case 1 : return "M";
				case 2 : return "M";
				case 3 : return "G";
				case 4 : return "V";
				case 5 : return "S";
				default : return "D";
			}
		}

		JLabel label = new JLabel();

		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col ){
			GregorianCalendar temp = (GregorianCalendar)gc.clone();
			temp.set( gc.DATE, col+row*7-offset );
			label.setText( Integer.toString( temp.get( gc.DAY_OF_MONTH ) ) );
			int meseTemp = temp.get( gc.MONTH );
			if( meseTemp!=gc.get( gc.MONTH ))
				label.setBackground( Color.GRAY );
			else {
				label.setBackground( Color.WHITE );
				if( temp.get( gc.DAY_OF_WEEK )==gc.SUNDAY )
					label.setBackground( Color.PINK );
				int giornoTemp = temp.get( gc.DAY_OF_MONTH );
				// Checked after the Sunday test, so the current day's magenta wins over pink.
				if( giornoTemp==gc.get( gc.DAY_OF_MONTH ))
					label.setBackground( Color.MAGENTA );
			}
			label.setOpaque( true );
			return label;
		}

		public void setGiorno( int row, int col ){
			GregorianCalendar temp = (GregorianCalendar)gc.clone();
			temp.set( gc.DATE, col+row*7-offset );
			int meseTemp = temp.get( gc.MONTH );
			// A gray cell from a neighbouring month leaves gc unchanged, but the grid is still
			// repainted.
			if( meseTemp==gc.get( gc.MONTH ))
				gc.set( gc.DATE, temp.get( gc.DATE ));
			this.fireTableDataChanged();
		}
	}
}
