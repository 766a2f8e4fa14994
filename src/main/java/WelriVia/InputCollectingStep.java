/*
 * Runs its node's script with itself as the item handler. Each item is forwarded to the previous
 * handler and, for buffered non-streaming output, copied into a list that is written in one piece
 * after the run.
 */
package WelriVia;

import java.util.Vector;

public class InputCollectingStep extends ScriptOperation
{
  private int itemCount = 0;
  private ItemHandler sourceStep = null;

  public InputCollectingStep(ScriptContext context, String name, String script) throws ConnectorException
  {
    super(context, name, script);
  }

  public InputCollectingStep(ScriptContext context, String name) throws ConnectorException
  {
    super(context, name);
  }

  @Override
  public void execute(ScriptContext context, boolean pushOutput)
    throws ConnectorException
  {
    // The scope push and the handler swap are undone in the finally block, so the previous handler
    // and scope come back even when the script throws.
    context.state.scopes.push(this.node.getDefinition());
    context.getVariable("_input").setValue(this.input);
    this.items = new Vector<>();
    try
    {
      this.sourceStep = context.getItemHandler();
      context.setItemHandler(this);
      // An input item that carries an "@info" attribute switches the state to info mode before the
      // script runs.
      if ((context.getInputItem() != null) && (context.getInputItem().getAttribute("@info") != null))
        context.state.mode = "info";
      this.node.run(context);

      if ((this.items != null) && (this.items.size() > 0))
      {
        this.node.getDefinition().getOutput().write(context, this.items);
      }
    }
    finally {
      context.restoreItemHandler();
      context.state.scopes.pop();
    }
  }

  @Override
  public void onItem(ScriptContext context, ScriptItem item)
    throws ConnectorException
  {
    // Counts every item, whether or not it is buffered.
    this.itemCount += 1;

    if (this.sourceStep != null)
    {
      this.sourceStep.onItem(context, item);
    }

    if ((this.node.getDefinition() != null) && (this.node.getDefinition().getOutput() != null))
    {
      OutputSettings os = this.node.getDefinition().getOutput();
      if ((!os.isStreaming()) && (os.buffered))
      {
        // the buffered list starts with a copy of the current item
        if (this.items.size() == 0)
        {
          // After two items the list holds the copy of the current item followed by both item
          // copies, three entries in all.
          this.items.add(ScriptItem.copy(context.getCurrentItem(), false));
        }
        this.items.add(ScriptItem.copy(item, false));
      }
    }
  }
}
