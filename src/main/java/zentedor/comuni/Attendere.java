package zentedor.comuni;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Modal wait dialog with a label and a progress bar, opened centred on the screen.
 */
public class Attendere extends JDialog {
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JProgressBar jProgressBar1;
	public Attendere( Frame owner ) {
		super( owner, true);
		initComponents();
		// The dialog must be packed before getSize, or the centring below would use a zero size.
		pack();
		Dimension dim = getSize();
		Dimension  screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centre on the screen, e.g. a 1920-wide screen and a 300-wide dialog give x = 810.
		setBounds( screen.width/2-dim.width/2,
			   screen.height/2-dim.height/2,
			   dim.width,
			   dim.height );
	}

	public Attendere( Dialog owner ) {
		super( owner, true );
		initComponents();
		pack();
		Dimension dim = getSize();
		Dimension  screen = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds( screen.width/2-dim.width/2,
			   screen.height/2-dim.height/2,
			   dim.width,
			   dim.height );
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jProgressBar1 = new JProgressBar();
		jLabel1 = new JLabel("Elaborazione in corso...");

		// Indeterminate until the caller switches it off and sets a range with setta.
		jProgressBar1.setIndeterminate( true );

		getContentPane().setLayout(new GridLayout( 0, 1 ) );

		addWindowListener( new WindowAdapter(){
				public void windowClosing( WindowEvent e ){
					exitForm( e );
				}
			} );

		jPanel1.setLayout( new GridLayout( 0, 1 ) );
		jPanel1.setBorder( new TitledBorder("Attendere..."));
		jPanel1.add( jLabel1 );
		jPanel1.add( jProgressBar1 );
		getContentPane().add( jPanel1 );

		jPanel1.setPreferredSize( new Dimension( 300, 50 ) );
		pack();
	}

	private void exitForm( WindowEvent evt ) {
	}

	public String getText(){
		return jLabel1.getText();
	}

	public void setText( String text ){
		jLabel1.setText( text );
	}

	public JLabel getLabel(){
		return this.jLabel1;
	}

	public JProgressBar getBar(){
		return this.jProgressBar1;
	}

	public void setta( int start, int min, int max ){
		jProgressBar1.setMinimum( min );
		jProgressBar1.setMaximum( max );
		jProgressBar1.setValue( start );
	}

	public void incrementa( int x ){
		// The value wraps to zero on reaching the maximum, e.g. max 10, value 8, x 3 gives 1.
		jProgressBar1.setValue( ( jProgressBar1.getValue()+x )%jProgressBar1.getMaximum() );
		jProgressBar1.setString( ""+jProgressBar1.getValue()+"/"+jProgressBar1.getMaximum() );
	}

	public void mostra(){
    // A modal setVisible blocks until dispose, so it is queued on the event thread to let the
    // caller go on working; a caller off that thread goes on once the box is showing, so that
    // its changes to the box do not race the showing.
    SwingUtilities.invokeLater( new Runnable(){
      public void run(){
        Attendere.super.setVisible( true );
      }
    } );
    if ( !SwingUtilities.isEventDispatchThread() )
      setVisible( true );
	}

	/**
	 * Off the event thread the change is made there, after the showing of mostra, and waited
	 * for, as dispose does.
	 */
	public void setVisible( final boolean b ){
		if ( SwingUtilities.isEventDispatchThread() )
			super.setVisible( b );
		else
			try {
				SwingUtilities.invokeAndWait( new Runnable(){
					public void run(){
						Attendere.super.setVisible( b );
					}
				} );
			} catch ( Exception e ) {
				throw new RuntimeException( e );
			}
	}

	/**
	 * Disposing, which runs on the event thread after the showing of mostra, also ends it; on the
	 * event thread it is queued, so it comes after a showing that mostra queued there.
	 */
	public void chiudi(){
		if ( SwingUtilities.isEventDispatchThread() )
			SwingUtilities.invokeLater( new Runnable(){
				public void run(){
					dispose();
				}
			} );
		else
			dispose();
	}
}
