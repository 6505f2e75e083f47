/*
 * Holds three background tasks for the Swing Application Framework, each doing its work in
 * doInBackground off the event thread. XMLLoaderTask parses an XML file with SAX and keeps the
 * character data of its pattern and text elements for the caller to read through the getters.
 * DocumentLoaderTask appends a file's characters to a Swing Document and reports progress.
 * AlgorithmPanelGeneratorTask calls init, search and generateSearchTable on each named matcher in
 * that order, with the same text and pattern, and publishes one AlgorithmPanel for each matcher
 * that succeeds.
 */
package vaps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import vaps.algorithm.StringMatchingAlgorithm;
import vaps.ui.AlgorithmPanel;
import vaps.util.SearchTable;

public class VAPSTask
{
    /**
     * Private, so the outer class serves only as a container for the static nested tasks.
     */
    private VAPSTask()
    {
        
    }
    
    public static class XMLLoaderTask extends Task<Void, Void>
    {
        /**
         * Passed unchanged to XMLReader.parse(String), which treats it as a system identifier (a
         * URI).
         */
        private String fileURI;
        
        private String pattern;
        
        private String text;
        
        public XMLLoaderTask(Application application, String fileURI)
        {
            super(application);
            this.fileURI = fileURI;
        }

        public String getPattern()
        {
            return pattern;
        }

        public String getText()
        {
            return text;
        }
        
        /**
         * Parse errors and I/O errors are both caught here, shown in a dialog and printed. The
         * task therefore still completes normally, and the getters may return null or only the
         * value that was set before the failure.
         */
        @Override
        protected Void doInBackground()
        {
            try
            {
                XMLReader parser = XMLReaderFactory.createXMLReader();
                // entitas eksternal tidak dimuat
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // The handler writes straight into this task's pattern and text fields, so the
                // getters give final values only after parse returns.
                parser.setContentHandler(new XMLHandler());
                parser.parse(fileURI);
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(super.getApplication().getContext().getFocusOwner(), 
                        "File: " + fileURI + " mempunyai format xml yang tidak valid");
                e.printStackTrace();
            }

            return null;
        }

        class XMLHandler extends DefaultHandler
        {
            /**
             * Each flag is raised by its start tag and cleared by the first characters callback
             * after it, so only that first chunk of character data is kept.
             */
            boolean ispattern = false;
            boolean istext = false;

            public XMLHandler() throws SAXException
            {
            }

            @Override
            public void startElement (String nsURI, String localName, 
                    String rawName, Attributes attributes) throws SAXException
            {
                // Tags are matched on the raw qualified name, ignoring case, so Pattern and TEXT
                // also match; neither nesting nor element order is checked.
                if (rawName.equalsIgnoreCase("pattern"))
                {
                    ispattern = true;
                }
                
                if (rawName.equalsIgnoreCase("text"))
                {                   
                    istext = true;
                }
            }

            @Override
            public void characters(char[] ch, int start, int length)
            {   
                if (ispattern)
                {   
                    pattern= new String(ch, start, length);
                    ispattern = false;
                }
                else if (istext)
                {
                    text = new String(ch, start, length);
                    istext = false;
                }
            }

        }
    }
    
    public static class DocumentLoaderTask extends Task<Void, Void>
    {
        private File file;
        private Document doc;
        
        public DocumentLoaderTask(Application application, Document doc, File file)
        {
            super(application);
            this.doc = doc;
            this.file = file;
        }

        @Override
        protected Void doInBackground() throws IOException, BadLocationException
        {
            super.setMessage("Meload file..");
            
            int fileLength = (int)file.length();
            int nChars = -1;
            // Progress is reported once per block of at least 1024 characters, or one hundredth of
            // the file for larger files. For example, a 500,000-byte file gives blockSize 5000 and
            // about 100 updates.
            int blockSize = Math.max(1024, fileLength / 100);
            int nextProgressAt = blockSize;
            // Reads go through a 32-char buffer, and each chunk is inserted at the current end of
            // the document, so the text stays in file order.
            char[] buffer = new char[32];
            // Progress counts only the characters read from the file, not text already there.
            int startLength = doc.getLength();
            
            BufferedReader reader = new BufferedReader(new FileReader(file)); 
            try
            {
                while ((nChars = reader.read(buffer)) != -1)
                {
                    doc.insertString(doc.getLength(), new String(buffer, 0, nChars), null);
                    // An update fires only once the count of inserted characters passes the next
                    // threshold, which then moves up by one block. With blockSize 1024, updates
                    // come just after 1024, 2048 and so on.
                    if (doc.getLength() - startLength > nextProgressAt)
                    {
                        nextProgressAt += blockSize;
                        setProgress(doc.getLength() - startLength, 0, fileLength);
                    }
                }
            }
            finally
            {
                // Closing in finally releases the file even when insertString throws
                // BadLocationException.
                reader.close();
            }
            
            return null;
        }
    }
    
    public static class AlgorithmPanelGeneratorTask extends Task<Void, AlgorithmPanel>
    {
        private String[] algorithms;
        private String text;
        private String pattern;
        
        public AlgorithmPanelGeneratorTask(Application application,
                String[] algorithms, String text, String pattern)
        {
            super(application);
            this.algorithms = algorithms;
            this.text = text;
            this.pattern = pattern;
        }
        
        @Override
        protected Void doInBackground()
        {
            for (int i = 0; i < algorithms.length; i++)
            {
                try
                {   
                    // Three progress units are reserved for each algorithm. With two algorithms
                    // the total is 6, and the second algorithm reports 3 for its search and 4 for
                    // its table.
                    super.setProgress(i*3, 0, algorithms.length*3);
                    super.setMessage("Melakukan Pencocokkan String dengan Algoritma " + algorithms[i]);
                    // Each name gets its own instance. generateSearchTable throws
                    // IllegalStateException unless init and search have already run on it.
                    StringMatchingAlgorithm alg = StringMatchingAlgorithm.getInstance(algorithms[i]);
                    alg.init(text, pattern);
                    alg.search();
                    
                    super.setProgress(i*3+1, 0, algorithms.length*3);
                    super.setMessage("Membuat Tabel Pencocokkan Algoritma " + algorithms[i]);
                    SearchTable st = alg.generateSearchTable();
                    AlgorithmPanel algPanel = new AlgorithmPanel(st);
                    
                    // publish queues the panel for process, which SwingWorker runs on the event
                    // dispatch thread.
                    this.publish(algPanel);
                }
                catch (Exception e)
                {
                    // Any exception in one algorithm is printed with its class and message, and
                    // the loop goes on to the remaining algorithms.
                    System.out.println(algorithms[i] + " gagal.\n" +
                            e.getClass().getName() + ":_" + e.getMessage());
                }
            }
            
            return null;
        }
    }
}
