/*
 * Stress-tests concurrent transactions on the local HSQLDB database. main starts N threads, one
 * every 200 ms, waiting while more than five are running; each connects, updates STORICO inside a
 * transaction, waits a random time and randomly commits or rolls back. Static counters, changed
 * only through synchronized methods, number the threads, count finished ones and track open
 * connections; the last thread to finish shuts down and compacts the database and exits the JVM.
 */
package orario;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Random;

import org.hsqldb.jdbcDriver;

public class prova
  {

    static ThreadGroup tg = new ThreadGroup("prova");

    public static void main(String[] args)
      {
        System.out.println(jdbcDriver.class);
        final Random r = new Random();
        for (int x = 0; x < N; x++)
          {
            new Thread(tg, new Runnable()
              {

                public void run()
                  {
                    int num = getNumber();
                    try
                      {
                        System.out.println("Thread " + num + " in connessione:");
                        Connection c = DriverManager.getConnection("jdbc:hsqldb:database", "sa", "");
                        c.setAutoCommit(false);
                        Statement s = c.createStatement();
                        // Sets every MESE to itself, changing no value but opening a write
                        // transaction on STORICO that stays open until the commit or rollback
                        // below.
                        s.execute("UPDATE STORICO SET MESE=MESE");
                        s.close();
                        addC();
                        Thread.yield();
                        System.out.println("Thread " + num + " connesso.");
                        int pausa;
                        boolean comm = false;
                        synchronized (r)
                          {
                            // r is shared by all threads, so draws happen under its lock; pausa
                            // ranges from 0 to 99 ms.
                            pausa = r.nextInt(100);
                            comm = r.nextBoolean();
                          }
                        Thread.sleep(pausa);
                        if (comm)
                          c.commit();
                        else
                          c.rollback();

                        c.close();
                        dropC();
                      }
                    catch (InterruptedException ex)
                      {
                        System.err.println("Thread " + num + " errore:" + ex.toString());
                      }
                    catch (SQLException ex)
                      {
                        System.err.println("Thread " + num + " errore:" + ex.toString());
                      }
                    // Reached even after a caught exception, so every thread counts toward N and
                    // shutdown still happens.
                    chiudiThread();
                  }
              }).start();
            try
              {
                Thread.sleep(200);
              }
            catch (InterruptedException ex)
              {
                ex.printStackTrace();
              }
            // keep at most 5 threads running at once
            while (n - chiusi > 5)
              Thread.yield();
          }
      }
    static int n = 0;

    static synchronized int getNumber()
      {
        n++;
        return n;
      }
    static int chiusi = 0;

    static synchronized int chiudiThread()
      {
        chiusi++;
        // When the Nth thread finishes, SHUTDOWN COMPACT closes the database, then System.exit
        // ends the program even if main is still looping.
        if (chiusi == N)
          {
            try
              {
                Connection c = DriverManager.getConnection("jdbc:hsqldb:database", "sa", "");
                c.setAutoCommit(false);
                Statement s = c.createStatement();
                s.execute("SHUTDOWN COMPACT");
                s.close();
              }
            catch (SQLException ex)
              {
                ex.printStackTrace();
              }
            System.exit(0);
          }
        return chiusi;
      }
    static int N = 100;
    static int connessioni = 0;

    static synchronized void addC()
      {
        connessioni++;
      }

    static synchronized void dropC()
      {
        connessioni--;
        // The count is printed only when it drops to zero, when no thread holds a connection at
        // that moment.
        if (connessioni == 0)
          System.out.println("Connessioni : " + connessioni + " - Stato threads : " + chiusi + " / " + n);
      }
  }
