/*
 * Boots the desktop application entirely from Main's static initialiser and then offers shared
 * services to the rest of the program. The initialiser installs exception handlers and the system
 * look and feel, loads a per-host registry, and shows a splash window while it builds the main
 * frame. It then opens the ODMG database, starts a transaction and registers two shutdown hooks:
 * one aborts open OJB transactions and shuts down or checkpoints the database, the other saves the
 * registry. After that, esegui runs work on background threads inside the caller's transaction,
 * chiudiTutto waits for that work and for visible frames before exiting, and getPB hands out a
 * persistence broker per thread.
 */
package zentedor.main;

import zentedor.Handler;
import zentedor.logging.LogFactory;
import zentedor.registro.Registro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerFactory;
import org.apache.ojb.broker.accesslayer.ConnectionFactoryFactory;
import org.apache.ojb.broker.metadata.JdbcConnectionDescriptor;
import org.apache.ojb.broker.metadata.MetadataManager;
import org.apache.ojb.odmg.LocalTxManager;
import org.apache.ojb.odmg.OJB;
import org.apache.ojb.odmg.TransactionImpl;
import org.apache.ojb.odmg.TransactionTable;
import org.odmg.Database;
import org.odmg.Implementation;
import org.odmg.ODMGException;
import org.odmg.Transaction;

public class Main {
	static boolean packFrame = false;

		static String regName;
		public static Registro registro;

	public static JProgressBar barraProgresso = new JProgressBar();
	public static JLabel infoLabel = new JLabel();
	public static JFrame frame;
	/**
	 * Istanza di Implementation usata dalle classi generate per l'ODMG
	 */
	public final static Implementation odmg = OJB.getInstance();
	/**
	 * Istanza di Database ottenuta tramite l'implementazione ODMG. Usata per
	 * l'accesso alle informazioni dell'Object Model
	 */
	public final static Database db = odmg.newDatabase();
	/**
	 * Glass pane mounted over the main frame during initialisation and left hidden.
	 */
	private static GlassPane gp;
	private static Connection localMainConnection;
	static {
		try {
			try {
				// Exceptions thrown on the AWT event thread go to zentedor.Handler through this
				// property, and exceptions on every other thread go through the default handler
				// set just below, so both paths end in Handler.handle.
				System.setProperty("sun.awt.exception.handler", "zentedor.Handler");
				Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					public void uncaughtException(Thread t, Throwable e) {
						new Handler().handle(e);
					}
				});
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e1) {
				e1.printStackTrace();
				// The frame field is still unassigned here, so the dialog has no owner unless some
				// other JFrame is already active.
				JOptionPane.showMessageDialog(Main.getFrame(), e1, "Errore",
						JOptionPane.ERROR_MESSAGE);
			}
			// The registry file name is the "registro" system property (default "registro"), a
			// dash, the canonical host name and ".xml"; on host pc01 with no property set this
			// gives "registro-pc01.xml".
			regName = System.getProperty("registro", "registro");
			regName = regName + "-"
					+ (InetAddress.getLocalHost()).getCanonicalHostName()
					+ ".xml";
			File f = new File(regName);
			// If the host file is missing or unreadable, or loading it throws, the shared
			// registro.xml is loaded instead; the second shutdown hook always writes to the
			// host-specific name.
			if (f.exists() && f.canRead()) {
				try {
					registro = Registro.carica(f);
				} catch (Exception e) {
					registro = Registro.carica(new File("registro.xml"));
				}
			} else
				registro = Registro.carica(new File("registro.xml"));

			final JProgressBar splashProgresso = new JProgressBar();
			splashProgresso
					.setString("Inizializzazione del Database in corso...");
			splashProgresso.setStringPainted(true);
			splashProgresso.setIndeterminate(true);
			int sy = Toolkit.getDefaultToolkit().getScreenSize().height;
			int sx = Toolkit.getDefaultToolkit().getScreenSize().width;
			splashProgresso.setBorder(BorderFactory.createLineBorder(Color.GRAY));
			JWindow splash = new JWindow();
			File fi = new File("splash.png");
			if (fi.exists()) {
				JLabel lab = new JLabel();
				lab.setBorder(new BevelBorder(BevelBorder.RAISED));
				lab.setIcon(new ImageIcon(fi.getAbsolutePath()));
				splash.getContentPane().add(lab, BorderLayout.CENTER);
			}
			splash.getContentPane().add(splashProgresso, BorderLayout.SOUTH);
			splash.getContentPane().add(new JLabel("Day by day"),
					BorderLayout.NORTH);
			splash.pack();
			Dimension splashDim = splash.getSize();
			// Centres the splash on screen: with a 1920x1080 screen and a 400x300 splash, the
			// window goes to x=(1920-400)/2=760 and y=(1080-300)/2=390.
			splash.setBounds((sx - splashDim.width) / 2,
					((sy - splashDim.height) / 2), splashDim.width,
					splashDim.height);
			splash.setVisible(true);

			frame = new MainFrame();
			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			frame.pack();
			gp = GlassPane.mount(frame, true);
			gp.setVisible(false);
			try {
				// Failing to open the database ends the process with status -1 before any
				// transaction or shutdown hook exists.
				db.open(null, Database.OPEN_READ_WRITE);
			} catch (ODMGException ex) {
				JOptionPane.showMessageDialog(null, ex, "Errore",
						JOptionPane.ERROR_MESSAGE);
				ex.printStackTrace();
				System.exit(-1);
			}
			// This transaction is begun on the initialising thread and is not committed or aborted
			// in this block; the first shutdown hook aborts it if it is still open.
			Transaction localMainTx = odmg.newTransaction();
			localMainTx.begin();
			PersistenceBroker pbtemp = ((TransactionImpl) localMainTx)
					.getBroker();
			if (pbtemp != null) {
				localMainConnection = pbtemp.serviceConnectionManager()
						.getConnection();
			}
			// Each status text is queued on the event thread instead of being set here, so it
			// appears only when the event thread reaches it, and the queued texts may follow one
			// another quickly.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					splashProgresso.setString("Creazione finestra in corso...");
				}
			});
			barraProgresso.setValue(barraProgresso.getMaximum());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					splashProgresso.setString("Lettura configurazione...");
				}
			});
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					splashProgresso
							.setString("Impostazione parametri procedura...");
				}
			});
			// The JVM starts shutdown hooks concurrently and in no set order, so this hook and the
			// registry hook below may run in either order.
			Runtime.getRuntime().addShutdownHook(
					new Thread(Handler.gruppoGestito(), new Runnable() {
						public void run() {
							System.out.println("Arresto Applicazione:");
							try {
								System.out.println("Chiusura di tutte le transazioni");
								OJB ojb = (OJB) Main.odmg;
								// Accesso via reflection alla tabella interna delle transazioni di OJB
								Field txManager = OJB.class.getDeclaredField("ojbTxManager");
								txManager.setAccessible(true);
								LocalTxManager txman = (LocalTxManager) txManager.get(ojb);
								Field txTable = LocalTxManager.class.getDeclaredField("tx_table");
								txTable.setAccessible(true);
								Field txMap = TransactionTable.class.getDeclaredField("m_table");
								txMap.setAccessible(true);
								TransactionTable tt = (TransactionTable) txTable.get(txman);
								Hashtable h = (Hashtable) txMap.get(tt);
								Enumeration txs = h.elements();
								while(txs.hasMoreElements() ){
									Object o = txs.nextElement();
									if (o instanceof Transaction){
										Transaction tx = (Transaction) o;
										if (tx.isOpen()){
											// The transaction is joined to the hook thread before
											// abort, because ODMG operations act on the
											// transaction joined to the calling thread.
											tx.join();
											tx.abort();
										}
									}	
								}

								System.out.println("Chiusura connessione al database");
								db.close();
			                    // An exception at any step in this hook only prints a stack trace
			                    // and skips the steps after it; for example, a failed reflective
			                    // lookup means db.close and the database shutdown never run.
			                    String alias = pb.serviceConnectionManager().getConnectionDescriptor().getDbAlias();
			                    if (alias!=null && !alias.toUpperCase().startsWith("HSQL://") ){
			                    	long t1= System.currentTimeMillis();
			                        pb.serviceConnectionManager().getConnection().createStatement().execute("SHUTDOWN");
			                        long t2= System.currentTimeMillis();
			                        System.out.println("Spegnimento database in "+(t2-t1));
			                        }
			                    else{
									pb.serviceConnectionManager().getConnection()
											.createStatement().execute(
													"CHECKPOINT");
			                    }
								pb.close();
								System.out.println("Connessione Chiusa");
							} catch (Exception fne) {
								fne.printStackTrace();
							}
						}
					}));

			Runtime.getRuntime().addShutdownHook(
					new Thread(Handler.gruppoGestito(), new Runnable() {
						public void run() {
							System.out.println("Arresto Applicazione:");
							try {
								System.out.println("Salvataggio registro");
								// The registry is written to the host-specific regName, even when
								// it was first loaded from registro.xml.
								registro.scrivi(new FileOutputStream(regName));
								System.out.println("Registro Salvato");
							} catch (Exception fne) {
								fne.printStackTrace();
							}
						}
					}));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					splashProgresso.setString("Apertura finestra ...");
				}
			});
			splash.setVisible(false);

		} catch (Exception ie) {
			JOptionPane.showMessageDialog(null, ie.toString(), "Errore",
					JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}

	}
	/**
	 * Counts esegui tasks that have been started but have not finished; chiudiTutto waits for it
	 * to reach zero.
	 */
	private static final java.util.concurrent.atomic.AtomicInteger contaOperazioni = new java.util.concurrent.atomic.AtomicInteger();
	private static Connection c = null;

	/**
	 * Shared default broker, used by the first shutdown hook to reach the database connection.
	 */
	public static final PersistenceBroker pb = PersistenceBrokerFactory
			.defaultPersistenceBroker();
	public static boolean chiusura = false;
	private static Class barraClasse = BarraDiStato.class;
	/**
	 * Counters used only by the diagnostic print in getPB.
	 */
	private static int tot=0;
	private static int nuovi=0;
	private static int nuovitl=0;
	private static int oktl=0;
	private static int oktx=0;
	private static int edt=0;

	/**
	 * L'inizializzazione avviene interamente nel blocco statico.
	 */
	public static void main(String[] args) {

	}

	public static void errore(Exception e) {
		Handler h = new Handler();
		h.handle(e);
	}

	/**
	 * The counter is raised on the caller's thread before the worker starts, so chiudiTutto
	 * already counts the task even if the thread has not yet run.
	 */
	public static void esegui(final Runnable r) {
		contaOperazioni.incrementAndGet();
		// The caller's current transaction is captured here and joined in the worker, so r runs
		// inside the same transaction when one is open.
		final Transaction tx = odmg.currentTransaction();

		new Thread(Handler.gruppoGestito(), "Esegui") {
			public void run() {
				if (tx != null && tx.isOpen()) {
					tx.join();
				}
				try {
					r.run();
				} catch (Exception e) {
					// Exceptions from r are reported through Handler, and the finally block lowers
					// the counter even when r throws an Error that is not caught here.
					errore(e);
				} finally {
					contaOperazioni.decrementAndGet();
				}
			}
		}.start();
	}

	public static JFrame getFrame() {
		try {
			Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager()
					.getActiveWindow();
			// A dialog or other non-JFrame active window falls through to the main frame, as does
			// any exception from the focus manager.
			if (w instanceof JFrame) {
				return (JFrame) w;
			}
		} catch (Exception e) {
		}
		return frame;
	}

	public static JFrame getMainFrame() {
		return frame;
	}

	public static Connection getDatabaseConnection()
			throws ClassNotFoundException, SQLException {
		// Looks up the descriptor for the default broker key and asks a newly created connection
		// factory for a connection; on failure the error is reported and null is returned, so
		// callers must check for null.
		JdbcConnectionDescriptor desc = MetadataManager.getInstance()
				.connectionRepository().getDescriptor(
						PersistenceBrokerFactory.getDefaultKey());
		try {
			return ConnectionFactoryFactory.getInstance()
					.createConnectionFactory().lookupConnection(desc);
		} catch (Exception e) {
			errore(e);
		}
		return null;
	}

	public static synchronized int getNOperazioni() {
		return contaOperazioni.get();
	}

	public static void setFrame(JFrame frame) {
		Main.frame = frame;
	}

	/**
	 * Ritorna un componente da aggiungere a mano alla finestra
	 * <p>
	 * Questa è la barra di stato come la vuoi, spesso indicata come south
	 */
	public static JComponent getBarraDiStato() {
		try {
			// A new instance of the configured class is created on each call, which needs an
			// accessible no-argument constructor; if creation fails, the error is logged and an
			// empty JPanel is returned instead.
			return (JComponent) barraClasse.newInstance();
		} catch (Exception e) {
			LogFactory.getLogger("Main").warning(e.toString() + " " + barraClasse.getName());
		}
		return new JPanel();
	}

	public static void setBarraDiStatoClass(Class classe) {
		// The class is stored before the swap is attempted, so later getBarraDiStato calls use it
		// even if the replacement below fails, for example because the content pane does not use a
		// BorderLayout.
		barraClasse = classe;
		try {
			// frame must already be set, since the new bar replaces the one in its content pane
			// immediately.
			frame.getContentPane().remove(((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH));
			frame.getContentPane().add((JComponent) barraClasse.newInstance(),
					BorderLayout.SOUTH);
		} catch (Exception e) {
			LogFactory.getLogger("Main").warning(e.toString());
		}
	}

	public static void chiudiTutto() {
		// Other code can read this flag to see that shutdown has begun.
		Main.chiusura = true;

		new Thread(Handler.gruppoGestito(), "ChiudiTutto") {
			public void run() {
				Frame[] frames = JFrame.getFrames();
				for (int x = 0; x < frames.length; x++) {
					if (frames[x].isVisible()) {
						System.out.println("Chiudo:" + frames[x].getTitle());
						frames[x].dispose();
					}
				}
				System.out.println("Chiuso tutto.");
				// After disposing the frames, the thread waits one second and then uses
				// invokeAndWait on an empty task, so close events queued before that task have
				// been handled before the count checks.
				try {
					Thread.sleep(1000);
					System.out.println("Attendo gli eventi di chiusura");
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							System.out.println("Chiusura in corso");
						}
					});
				} catch (Exception e) {
				}

				// Polls every 500 ms until no frame is visible and no esegui task is pending;
				// System.exit then runs the shutdown hooks.
				while (getNFrames() > 0 || getNOperazioni() > 0) {
					System.out.println("finestre:" + getNFrames()
							+ " operazioni:" + getNOperazioni());
					try {
						Thread.sleep(500);
					} catch (Exception e) {}
				}
				System.exit(0);
			}
		}.start();
	}

	public static int getNFrames() {
		int ret = 0;
		Frame[] f = JFrame.getFrames();
		for (int x = 0; x < f.length; x++) {
			if (f[x].isVisible()) {
				ret = ret+ 1;
			}
		}
		return ret;
	}
	
	/**
	 * Maps each thread to the broker getPB created for it; access is guarded by synchronizing on
	 * the map.
	 */
	private static Map tl = new HashMap();
	
	//Punto per un singolo punto di accesso al database che in questo 
	//modo serve i thread locali in maniera automatica
	public static PersistenceBroker getPB() {
		// The statistics print before tot is incremented, so calls 1, 1001, 2001 and so on print
		// (tot = 0, 1000, 2000).
		if (tot%1000==0){
			System.out.println("Richeste getPB Totale: "+tot+"\n\tokTx: "+oktx+"\n\tnuovi: "+nuovi+"\n\tok ThreadLocal: "+oktl+"\n\tnuovi ThreadLocal: "+nuovitl+"\n\tEDT: "+edt);
		}
		tot++;
		TransactionImpl tx = (TransactionImpl) Main.odmg.currentTransaction();
		try{
			// oktx is raised before the call and lowered again in the catch, so it counts only the
			// calls that returned a transaction's broker.
			oktx++;
			// If the current transaction is null, this call throws a NullPointerException, which
			// sends control to the per-thread broker path below.
			return tx.getBroker();
		}
		catch (Exception e) {
			oktx--;
			PersistenceBroker pb = null;
			// Each thread, the event dispatch thread included, reuses one broker kept in tl; the
			// brokers of the threads that have ended are closed before a new one is created.
			if (SwingUtilities.isEventDispatchThread()){
				edt++;
			}
			synchronized (tl) {
				pb = (PersistenceBroker) tl.get(Thread.currentThread());
				if (pb==null) {
					// Dead threads are cleaned up only when a thread without a broker asks for
					// one; their brokers are closed and removed through the iterator, which avoids
					// a ConcurrentModificationException.
					Iterator voci = tl.entrySet().iterator();
					while (voci.hasNext()) {
						Map.Entry voce = (Map.Entry) voci.next();
						if (!((Thread) voce.getKey()).isAlive()) {
							((PersistenceBroker) voce.getValue()).close();
							voci.remove();
						}
					}
					pb = PersistenceBrokerFactory.defaultPersistenceBroker();
					nuovi++;
					tl.put(Thread.currentThread(), pb);
					nuovitl++;
				}
				else {
					oktl++;
				}
			}
			return pb;	
		}
			
	}

}
