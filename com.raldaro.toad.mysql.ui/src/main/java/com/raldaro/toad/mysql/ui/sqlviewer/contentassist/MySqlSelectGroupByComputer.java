package com.raldaro.toad.mysql.ui.sqlviewer.contentassist;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.select.SelectGroupByComputer;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.KeywordTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.text.templates.Template;

/**
 * GROUP BY proposals for MySQL, which closes a grouping list with WITH ROLLUP.
 */
public class MySqlSelectGroupByComputer extends SelectGroupByComputer {

    /**
     * Adds WITH ROLLUP to the parent's keywords and removes none.
     */
    @Override
    protected Collection<? extends Template> doCollectKeywordTemplates() {
        // Copied, so the parent's templates are extended without changing the collection it
        // returned.
        List<Template> templates = new ArrayList<>(super.doCollectKeywordTemplates());
        // Offered after a group item only, and once per query.
        if (!isPrevious("BY") && info.getTokenContainer().getToken("ROLLUP", Category.KEYWORD) == null) {
            KeywordTemplate template = new KeywordTemplate("WITH ROLLUP", true, prefix);
            template.setPriority(TemplatePriority.NORMAL);
            templates.add(template);
        }
        return templates;
    }
}
