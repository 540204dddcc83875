package app.model;

/**
 * Hook registered by FlowGraph.compile for a graph carrying flag 2048. Never run: no reader sets that flag.
 */
class Hook {

    private FlowGraph graph;

    Hook(FlowGraph graph) {
        this.graph = graph;
    }

    static void register(Hook hook) {
    }
}
