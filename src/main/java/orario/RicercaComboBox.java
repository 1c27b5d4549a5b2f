/*
 * Provides a search field with a "..." button that opens a popup list of the elements of a
 * ComboBoxModel whose text contains what was typed, ignoring case. Enter in the field or a click
 * on the button calls showPopup, which fills the list and moves focus to it. Enter or a click on a
 * row hides the popup, stores the row as selectedValue, writes its text into the field and fires
 * an ActionEvent to registered listeners. ricerca holds the open Popup and is null while none is
 * shown. setModel must run before the popup is first opened.
 */
package orario;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.EventListenerList;

public class RicercaComboBox extends JPanel
  {
    private JTextField jTextField1;
    private JList jList1;
    private JScrollPane jScrollPane1;
    private JButton jButton1;
    /**
     * Panel placed inside the Popup; it wraps the scroll pane around the list and is never added
     * to this component's own layout.
     */
    private JPanel popupPanel;

    /**
     * Creates new form RicercaComboBox
     */
    public RicercaComboBox()
      {
        initComponents();
        // A Popup sits at fixed screen coordinates computed in showPopup, so adding, removing or
        // moving the component in its hierarchy closes it rather than leaving it at a stale place.
        this.addAncestorListener(new AncestorListener()
          {
            public void ancestorAdded(AncestorEvent event)
              {
                hidePopup();
              }

            public void ancestorRemoved(AncestorEvent event)
              {
                hidePopup();
              }

            public void ancestorMoved(AncestorEvent event)
              {
                if (event.getSource() != this)
                  hidePopup();
              }
          });
      }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
      {
        popupPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList();
        jTextField1 = new JTextField();
        jButton1 = new JButton();

        // A 1x1 grid makes the scroll pane fill the whole popup panel.
        popupPanel.setLayout(new GridLayout(1, 1));

        popupPanel.addFocusListener(new FocusAdapter()
          {
            public void focusLost(FocusEvent evt)
              {
                popupPanelFocusLost(evt);
              }
          });

        jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jList1.addFocusListener(new FocusAdapter()
          {
            public void focusLost(FocusEvent evt)
              {
                jList1FocusLost(evt);
              }
          });
        jList1.addKeyListener(new KeyAdapter()
          {
            public void keyPressed(KeyEvent evt)
              {
                jList1KeyPressed(evt);
              }
          });
        jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener()
          {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
              {
                jList1ValueChanged(evt);
              }
          });
        jList1.addMouseListener(new MouseAdapter()
          {
            public void mouseClicked(MouseEvent evt)
              {
                jList1MouseClicked(evt);
              }
          });
        jList1.addMouseMotionListener(new MouseMotionAdapter()
          {
            public void mouseMoved(MouseEvent evt)
              {
                jList1MouseMoved(evt);
              }
          });

        jScrollPane1.setViewportView(jList1);
        popupPanel.add(jScrollPane1);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        addFocusListener(new FocusAdapter()
          {
            public void focusGained(FocusEvent evt)
              {
                formFocusGained(evt);
              }
            public void focusLost(FocusEvent evt)
              {
                formFocusLost(evt);
              }
          });
        jTextField1.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent evt)
              {
                jTextField1ActionPerformed(evt);
              }
          });
        jTextField1.addFocusListener(new FocusAdapter()
          {
            public void focusLost(FocusEvent evt)
              {
                jTextField1FocusLost(evt);
              }
          });

        add(jTextField1);

        jButton1.setText("...");
        jButton1.setPreferredSize(new java.awt.Dimension(20, 0));
        jButton1.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent evt)
              {
                jButton1ActionPerformed(evt);
              }
          });
        jButton1.addFocusListener(new FocusAdapter()
          {
            public void focusLost(FocusEvent evt)
              {
                jButton1FocusLost(evt);
              }
          });

        add(jButton1);
      }

    private void jList1FocusLost(FocusEvent evt)
      {
      }

    private void jList1KeyPressed(KeyEvent evt)
      {
        // Enter is detected by its key character. The popup is hidden first, then the row is
        // written into the field, and the ActionEvent comes last so listeners calling
        // getSelectedValue see the new value; with no row highlighted the value is null and the
        // field is cleared.
        if (evt.getKeyChar() == '\n')
          {
            hidePopup();
            setSelectedValue(jList1.getSelectedValue());
            fireActionListenerActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
          }
      }

    private void jList1MouseMoved(MouseEvent evt)
      {
        // Hovering highlights the row under the pointer, so a later click or Enter takes that row;
        // over an empty list locationToIndex gives -1, which clears the selection.
        jList1.setSelectedIndex(jList1.locationToIndex(evt.getPoint()));
      }

    private void jList1MouseClicked(MouseEvent evt)
      {

        // A click commits the highlighted row with the same steps and order as Enter in
        // jList1KeyPressed.
        hidePopup();
        setSelectedValue(jList1.getSelectedValue());
        fireActionListenerActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
      }

    private void jTextField1ActionPerformed(ActionEvent evt)
      {
        showPopup();
      }

    private void jList1ValueChanged(javax.swing.event.ListSelectionEvent evt)
      {
      }

    private void jButton1FocusLost(FocusEvent evt)
      {
        Component comp = evt.getOppositeComponent();

        if (comp == jList1)
          {
            return;
          }
        if (comp == jTextField1)
          {
            return;
          }
      }

    private void jTextField1FocusLost(FocusEvent evt)
      {
        Component comp = evt.getOppositeComponent();

        if (comp == jList1)
          {
            return;
          }
        if (comp == jButton1)
          {
            return;
          }
      }

    private void formFocusGained(FocusEvent evt)
      {
      }

    private void formFocusLost(FocusEvent evt)
      {
        if (ricerca != null)
          ricerca.hide();
        ricerca = null;
      }

    private void jButton1ActionPerformed(ActionEvent evt)
      {
        // The button toggles, since ricerca is non-null exactly while a popup is open.
        if (ricerca == null)
          showPopup();
        else
          hidePopup();
      }

    /**
     * Shows the model elements whose text contains the typed text below the field
     * (or above it when there is no room on screen).
     */
    private void showPopup()
      {
        if (ricerca != null)
          hidePopup();
        Point p = getLocationOnScreen();
        jList1.setModel(new DefaultListModel());
        DefaultListModel lm = new DefaultListModel();

        for (int x = 0; x < model.getSize(); x++)
          {
            Object o = model.getElementAt(x);
            // Pattern.quote makes the typed text literal, so "." or "(" match only themselves, and
            // upper-casing both sides makes the test ignore case. For example "ro" keeps "Mario
            // Rossi", and an empty field keeps every element whose text is a single line.
            if (o.toString().toUpperCase().matches(".*" + Pattern.quote(jTextField1.getText().toUpperCase()) + ".*"))
              lm.addElement(o);
          }
        jList1.setModel(lm);
        // The list opens with no row selected, so until the pointer or arrow keys highlight one,
        // Enter passes null to setSelectedValue.
        jList1.setSelectedIndex(-1);
        popupPanel.setPreferredSize(new Dimension(getWidth(), popupPanel.getPreferredSize().height));
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        // A popup that would run past the screen bottom is moved above the field. With the
        // component at y 700, height 25, popup height 150 and a 768-pixel screen, 875 > 768, so
        // p.y becomes 525 and the popup shows at 550, ending at 700, the field's top edge.
        if (p.y + getHeight() + popupPanel.getPreferredSize().height > s.height)
          {
            p.y -= getHeight() + popupPanel.getPreferredSize().height;
          }
        ricerca = PopupFactory.getSharedInstance().getPopup(this, popupPanel, p.x, p.y + getHeight());
        ricerca.show();
        // Focus moves to the list so its key listener receives Enter.
        jList1.grabFocus();
      }
    private void popupPanelFocusLost(FocusEvent evt)
      {
      }

    /**
     * holds value of property selectedValue.
     */
    private Object selectedValue;

    /**
     * Getter for property selectedValue.
     *
     * @return Value of property selectedValue.
     */
    public Object getSelectedValue()
      {

        return this.selectedValue;
      }

    /**
     * Setter for property selectedValue.
     *
     * @param selectedValue New value of property selectedValue.
     */
    public void setSelectedValue(Object selectedValue)
      {
        // The value need not come from the model, and null clears the field. The event is sent
        // after the text changes, and firePropertyChange sends nothing when old and new values are
        // equal and non-null.
        Object oldSelectedValue = this.selectedValue;
        this.selectedValue = selectedValue;
        if (selectedValue != null)
          this.jTextField1.setText(selectedValue.toString());
        else
          this.jTextField1.setText("");
        firePropertyChange("selectedValue", oldSelectedValue, selectedValue);
      }

    /**
     * holds value of property model.
     */
    private javax.swing.ComboBoxModel model;

    /**
     * Getter for property model.
     *
     * @return Value of property model.
     */
    public javax.swing.ComboBoxModel getModel()
      {

        return this.model;
      }

    /**
     * Setter for property model.
     *
     * @param model New value of property model.
     */
    public void setModel(javax.swing.ComboBoxModel model)
      {
        // model must be non-null, since getSize is called on it. The "model" event fires before
        // the selection resets, so its listeners still see the old selectedValue; then the first
        // element, or null for an empty model, becomes the selection.
        javax.swing.ComboBoxModel oldModel = this.model;
        this.model = model;
        firePropertyChange("model", oldModel, model);
        if (model.getSize() > 0)
          setSelectedValue(model.getElementAt(0));
        else
          setSelectedValue(null);
      }
    /**
     * Popup now on screen, or null; showPopup, hidePopup and formFocusLost keep it in step.
     */
    private Popup ricerca;

    private void hidePopup()
      {
        if (ricerca != null)
          ricerca.hide();
        ricerca = null;

      }

    /**
     * Adds an ActionListener to this component.
     */
    public synchronized void addActionListener(ActionListener listener)
      {
        // The list is created on the first registration; adding and removing synchronize on the
        // component.
        if (listenerList == null)
          listenerList = new EventListenerList();
        listenerList.add(ActionListener.class, listener);
      }
    private EventListenerList listenerList = null;

    /**
     * Removes an ActionListener from this component.
     */
    public synchronized void removeActionListener(ActionListener listener)
      {
        if (listenerList == null)
          return;
        listenerList.remove(ActionListener.class, listener);
      }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     */
    private void fireActionListenerActionPerformed(ActionEvent event)
      {
        if (listenerList == null)
          return;
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList keeps one array of (class, listener) pairs, so the loop steps by 2
        // from the last pair; with two listeners the array has 4 slots and i takes 2 then 0,
        // notifying the most recently added first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
          {
            if (listeners[i] == ActionListener.class)
              ((ActionListener) listeners[i + 1]).actionPerformed(event);
          }
      }

    @Override
    public void setEnabled(boolean enabled)
      {
        // Disabling also disables the inner field and button and closes any open popup.
        super.setEnabled(enabled);

        this.jTextField1.setEnabled(enabled);
        this.jButton1.setEnabled(enabled);
        hidePopup();
      }
  }
