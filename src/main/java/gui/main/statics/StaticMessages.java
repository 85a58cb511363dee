package gui.main.statics;

import java.awt.Color;

/**
 * Names, labels and colours shared by the frames, tables and wrappers.
 */
public class StaticMessages {

	/*
	 * Tools. Table keys are tool + "_" + target and are split at the first "_", so no tool name
	 * holds one.
	 */
	public static final String TOOL_SEQUENCE = "Sequence";
	public static final String TOOL_ANIb = "ANIb";
	public static final String TOOL_TETRA = "Tetra";
	public static final String TOOL_ANIm = "ANIm";
	public static final String TOOL_DBLAST = "DBlast";

	/*
	 * Component names of a tab. The sequence table is named after its toggle.
	 */
	public static final String SEQ_COMPONENT = TOOL_SEQUENCE;
	public static final String STATS_COMPONENT = "Statistics";
	public static final String GFX_COMPONENT = "Chart";

	/*
	 * Row labels of the statistics table
	 */
	public static final String STATS_ITEM_FRAGMENTS = "Fragments";
	public static final String STATS_ITEM_SIZE = "Size [bp]";
	public static final String STATS_ITEM_GC = "GC [%]";
	public static final String STATS_ITEM_UNIQUE = "Unique Fragments";
	public static final String STATS_ITEM_TETRA = "Tetra";
	public static final String STATS_ITEM_ANIb = "ANIb";
	public static final String STATS_ITEM_ANIb_FRAGMENT_COUNT = "ANIb Fragments";
	public static final String STATS_ITEM_ANIb_NUCLEOTIDES = "ANIb Aligned [bp]";
	public static final String STATS_ITEM_ANIm = "ANIm Aligned [bp]";
	public static final String STATS_ITEM_ANIm_ERROR = "ANIm Errors";
	public static final String STATS_ITEM_ANIm_IDENTICAL = "ANIm Identical";
	public static final String STATS_ITEM_ANIm_ALIGNMENTS = "ANIm Alignments";

	/*
	 * Column names of the ANIb table. ANIbIcon sizes its bars from the column named "Alignment".
	 */
	public static final String AMODEL_HEADER = "Query";
	public static final String AMODEL_HEADER_LENGTH = "Query Length";
	public static final String AMODEL_HEADER_START = "Query Start";
	public static final String AMODEL_HEADER_STOP = "Query Stop";
	public static final String AMODEL_HEADER_FRAG = "Subject";
	public static final String AMODEL_HEADER_FRAG_LENGTH = "Subject Length";
	public static final String AMODEL_HEADER_FRAG_START = "Subject Start";
	public static final String AMODEL_HEADER_FRAG_STOP = "Subject Stop";
	public static final String AMODEL_HEADER_IDENTITY = "Identity [%]";
	public static final String AMODEL_HEADER_ALIGN_LENGTH = "Alignment Length";
	public static final String AMODEL_HEADER_ALIGN = "Alignment [%]";
	public static final String AMODEL_HEADER_ICON = "Alignment";

	/*
	 * Column names of the ANIm table. EMATable finds the subject by AMODEL_HEADER_FRAG.
	 */
	public static final String MEM_QUERY_NAME = "Query";
	public static final String MEM_QUERY_START = "Query Start";
	public static final String MEM_QUERY_STOP = "Query Stop";
	public static final String MEM_SUBJECT_NAME = AMODEL_HEADER_FRAG;
	public static final String MEM_SUBJECT_START = "Subject Start";
	public static final String MEM_SUBJECT_STOP = "Subject Stop";
	public static final String MEM_ALIGNMENT_ERROR = "Errors";
	public static final String MEM_ALIGNMENT_NONPOSITIVES = "Similarity Errors";

	/*
	 * Popup items, also their action commands
	 */
	public static final String PMENU_SEQUENCE_GET_QUERY = "Get Query Sequence";
	public static final String PMENU_SEQUENCE_GET_SUBJECT = "Get Subject Sequence";
	public static final String PMENU_GET_ALIGNMENT = "Get Alignment";

	/*
	 * Colours
	 */
	public static final Color GREEN = new Color(146, 191, 91);
	public static final Color JCOAST_BLUE = new Color(70, 110, 170);
	public static final Color JCOAST_BLUE2 = new Color(225, 235, 250);
	public static final Color JCOAST_ORANGE = new Color(240, 150, 40);
	public static final Color JCOAST_GREEN8 = new Color(90, 140, 60);
}
